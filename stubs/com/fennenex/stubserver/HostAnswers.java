// Stand-in for the game's server (not available here): its answers for tutorials, device tokens, pictures, links and metrics.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Seed "host": "tutorial" (the sequences a new user gets, each with its min level, reward and
 * steps), "media" (batches of pictures that DownloadMedia/getMedia hands out, each with its
 * priority and date) and "pictures" (a colour by file-name prefix for the cdn's plain pictures).
 * A user's finished or skipped sequences are kept in the stored "usuario" under "tutorial"
 * (sequence id to "done" or "skipped").
 */
class HostAnswers implements GameState.Part {
    private final GameState state;
    /** The metrics reported (Metrics/storeMetric, storeCampaign, ExternalMetrics/store). */
    private final JsonArray metrics = new JsonArray();

    HostAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        switch (call) {
            case "Tutorial/markSequenceAsDone": return endSequence(account, params, "done");
            case "Tutorial/skipSequence": return endSequence(account, params, "skipped");
            case "DownloadMedia/getMedia": return media(account, params);
            case "Users/processDeepLink": return deepLink(account, params);
            case "Metrics/storeMetric": return metric(call, "eventName", account, params);
            case "Metrics/storeCampaign": return metric(call, "appsflyer_data", account, params);
            case "ExternalMetrics/store": return metric(call, "event_name", account, params);
            default: return null;
        }
    }

    /** A link's team id ("id"): one of the seed's teams is processed, another refused. */
    private String deepLink(GameState.Account account, Map<String, String> params) {
        if (account == null)
            return GameState.sessionExpired();
        if (!state.seed.getAsJsonObject("teams").has(params.getOrDefault("id", "")))
            return GameState.GSON.toJson(GameState.error("This link is not valid."));
        return state.envelope(account);
    }

    /** A metric the app reports, kept with its call and user in "metrics"; one without its name (the key) is refused. */
    private String metric(String call, String key, GameState.Account account, Map<String, String> params) {
        if (params.getOrDefault(key, "").isEmpty())
            return GameState.GSON.toJson(GameState.error("The metric has no " + key + "."));
        JsonObject metric = GameState.GSON.toJsonTree(params).getAsJsonObject();
        metric.addProperty("call", call);
        metric.addProperty("id_usuario", account == null ? 0 : GameState.toInt(account.user, "id"));
        metrics.add(metric);
        return state.envelope(account);
    }

    /** "Users.tutorial": the seed's sequences, those this user ended marked done. */
    JsonArray tutorial(GameState.Account account) {
        JsonArray sequences = state.seed.getAsJsonObject("host").getAsJsonArray("tutorial").deepCopy();
        JsonObject ended = account.user.has("tutorial") ? account.user.getAsJsonObject("tutorial") : new JsonObject();
        for (JsonElement element : sequences) {
            JsonObject sequence = element.getAsJsonObject();
            if (ended.has(GameState.string(sequence, "id")))
                sequence.addProperty("done", 1);
        }
        return sequences;
    }

    /** Ends a sequence once; a finished one (not a skipped one) pays its reward. */
    private String endSequence(GameState.Account account, Map<String, String> params, String how) {
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        String id = params.getOrDefault("id", "");
        JsonObject sequence = null;
        for (JsonElement element : state.seed.getAsJsonObject("host").getAsJsonArray("tutorial"))
            if (id.equals(GameState.string(element.getAsJsonObject(), "id")))
                sequence = element.getAsJsonObject();
        if (sequence == null)
            return GameState.GSON.toJson(GameState.error("There is no such tutorial."));
        if (!account.user.has("tutorial"))
            account.user.add("tutorial", new JsonObject());
        JsonObject ended = account.user.getAsJsonObject("tutorial");
        if (!ended.has(id)) {
            ended.addProperty(id, how);
            if ("done".equals(how)) {
                add(account.user, "presupuesto", GameState.toInt(sequence, "cash"));
                add(account.user, "escudos", GameState.toInt(sequence, "coins"));
                add(account.user, "experiencia", GameState.toInt(sequence, "exp"));
            }
        }
        return state.envelope(account);
    }

    private static void add(JsonObject user, String key, int amount) {
        user.addProperty(key, GameState.toLong(GameState.string(user, key)) + amount);
    }

    /**
     * The first batch of pictures newer than the date the client holds for its priority
     * ("updatesImagenes" = "priority:date,..."); none once the client has them all.
     */
    private String media(GameState.Account account, Map<String, String> params) {
        String held = params.getOrDefault("updatesImagenes", "");
        JsonObject batch = new JsonObject();
        for (JsonElement element : state.seed.getAsJsonObject("host").getAsJsonArray("media")) {
            JsonObject media = element.getAsJsonObject();
            long date = GameState.toLong(GameState.string(media, "fecha"));
            if (date > heldDate(held, GameState.string(media, "prioridad"))) {
                batch = media.deepCopy();
                break;
            }
        }
        JsonObject reply = GameState.ok();
        reply.add("DownloadMedia", batch);
        if (account != null)
            reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    private static long heldDate(String held, String priority) {
        for (String pair : held.split(",")) {
            String[] parts = pair.split(":");
            if (parts.length == 2 && parts[0].equals(priority))
                return GameState.toLong(parts[1]);
        }
        return 0;
    }

    /** A plain picture of the cdn: one solid colour, chosen by the file name's prefix. */
    byte[] picture(String name) {
        String color = "#9e9e9e";
        int longest = -1;
        for (Map.Entry<String, JsonElement> entry : state.seed.getAsJsonObject("host").getAsJsonObject("pictures").entrySet()) {
            if (name.contains(entry.getKey()) && entry.getKey().length() > longest) {
                longest = entry.getKey().length();
                color = entry.getValue().getAsString();
            }
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
