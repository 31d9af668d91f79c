// Stand-in for the game's server (not available here): its answers for the More tab: account, settings, help, support, fans, friends, collection.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Seed: "more" holds the other managers who can become the user's fans ("fans", by fan code), the
 * fans prize tiers ("fans_prizes"), the Facebook friends who play ("friends", by Facebook id), the
 * FTB accounts the server knows ("ftb_accounts", each with its password), the album ("album"), the help pages ("help",
 * by section) and last season's reputation ("reputation"). What a call changes is kept in the user's stored "usuario": "socios" (fans count),
 * "socios_codigos", "premios_socios" (collected tiers), "idioma", "pais", "mail", "connect",
 * "amigos_invitados", "tickets_soporte", "reputacion".
 */
class MoreAnswers implements GameState.Part {
    private static final Pattern TICKET_DEVICE = Pattern.compile("DEVICE UID: (\\S+)");

    private final GameState state;

    MoreAnswers(GameState state) {
        this.state = state;
    }

    private JsonObject more() {
        return state.seed.getAsJsonObject("more");
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (call.equals("/" + GameState.string(state.seed.getAsJsonObject("config"), "config_zendesk_url")))
            return supportTicket(params);
        if (call.equals("ayuda.php"))
            return help(params);
        if (call.equals("graph_ftb.php"))
            return ftbProfile(params);
        if (call.equals(GameState.string(state.seed.getAsJsonObject("config"), "config_url_ftbaccount").replaceAll(".*/", "")))
            return SIGN_UP_PAGE;
        switch (call) {
            case "Social/getFans":
            case "Social/addFan":
            case "Social/collectPrize":
            case "Social/getFriendsInfo":
            case "Social/inviteFriends":
            case "Social/sendRequest":
            case "Players/getAlbumPlayers":
            case "Users/setOptInLetThirdPartyUseUserData":
            case "mi_cuenta.php":
            case "usuario_logout.php":
            case "usuario_baja.php":
            case "Users/getReputationData":
            case "Users/setReputation":
                break;
            default:
                return null;
        }
        if (account == null)
            return json(GameState.error("The session has expired."));
        switch (call) {
            case "Social/getFans": return social(account, GameState.ok());
            case "Social/addFan": return addFan(account, params.getOrDefault("fan_code", "").trim());
            case "Social/collectPrize": return collectPrize(account, GameState.toInt(params.get("fans_prize_amount")));
            case "Social/getFriendsInfo": return friendsInfo(account, params.getOrDefault("lista_amigos", ""));
            case "Social/inviteFriends": return invite(account, "amigos_invitados", params.getOrDefault("friend_list", ""));
            case "Social/sendRequest": return invite(account, "peticiones_ayuda", params.getOrDefault("lista_amigos", ""));
            case "Players/getAlbumPlayers": return album(account);
            case "Users/setOptInLetThirdPartyUseUserData":
                account.user.getAsJsonObject("connect").addProperty("optin_cesion_datos", "true".equals(params.get("optin_cesion_datos")));
                return state.envelope(account);
            case "mi_cuenta.php": return myAccount(account, params);
            case "Users/getReputationData": return reputation(account);
            case "Users/setReputation": return collectReputation(account);
            case "usuario_logout.php":
                account.ticket = null;
                return json(GameState.ok());
            default:
                state.forget(account);
                return json(GameState.ok());
        }
    }

    // ---------------------------------------------------------------- fans

    private String social(GameState.Account account, JsonObject reply) {
        JsonObject social = new JsonObject();
        int fans = GameState.toInt(account.user, "socios");
        social.addProperty("fans_size", fans);
        social.addProperty("tutorial_fan_code", GameState.string(more(), "tutorial_fan_code"));
        JsonArray collected = list(account, "premios_socios");
        JsonArray prizes = new JsonArray();
        for (JsonElement element : more().getAsJsonArray("fans_prizes")) {
            JsonObject prize = element.getAsJsonObject().deepCopy();
            prize.addProperty("collected", collected.contains(prize.get("fan_count")));
            prizes.add(prize);
        }
        social.add("prizes", prizes);
        reply.add("Social", social);
        reply.add("usuario", state.userBlock(account));
        return json(reply);
    }

    private String addFan(GameState.Account account, String fanCode) {
        if (fanCode.equalsIgnoreCase(GameState.string(account.user, "fan_code")))
            return json(GameState.error("That is your own fan code."));
        JsonObject manager = null;
        for (JsonElement element : more().getAsJsonArray("fans"))
            if (fanCode.equalsIgnoreCase(GameState.string(element.getAsJsonObject(), "fan_code")))
                manager = element.getAsJsonObject();
        GameState.Account other = state.findBy(a -> fanCode.equalsIgnoreCase(GameState.string(a.user, "fan_code")));
        if (manager == null && other == null)
            return json(GameState.error("No manager has the fan code " + fanCode + "."));
        JsonArray codes = list(account, "socios_codigos");
        JsonPrimitive code = new JsonPrimitive(fanCode.toUpperCase());
        if (codes.contains(code))
            return json(GameState.error("That manager is already one of your fans."));
        codes.add(code);
        account.user.addProperty("socios", codes.size());
        return social(account, GameState.ok());
    }

    private String collectPrize(GameState.Account account, int fanCount) {
        JsonObject tier = null;
        for (JsonElement element : more().getAsJsonArray("fans_prizes"))
            if (GameState.toInt(element.getAsJsonObject(), "fan_count") == fanCount)
                tier = element.getAsJsonObject();
        if (tier == null)
            return json(GameState.error("There is no prize for " + fanCount + " fans."));
        JsonArray collected = list(account, "premios_socios");
        if (collected.contains(new JsonPrimitive(fanCount)))
            return json(GameState.error("You have already collected this prize."));
        if (GameState.toInt(account.user, "socios") < fanCount)
            return json(GameState.error("You need " + fanCount + " fans for this prize."));
        collected.add(fanCount);
        JsonObject reward = tier.getAsJsonObject("reward");
        long quantity = GameState.toLong(GameState.string(reward, "cantidad"));
        String type = GameState.string(reward, "tipo");
        String key = "1".equals(type) ? "escudos" : "2".equals(type) ? "presupuesto" : null;
        if (key != null)
            account.user.addProperty(key, GameState.toLong(GameState.string(account.user, key)) + quantity);
        return social(account, GameState.ok());
    }

    // ---------------------------------------------------------------- friends

    /** The friends who play among the Facebook ids the client sends. */
    private String friendsInfo(GameState.Account account, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        JsonArray friends = new JsonArray();
        for (JsonElement element : more().getAsJsonArray("friends"))
            if (wanted.contains(GameState.string(element.getAsJsonObject(), "id_fb")))
                friends.add(element.deepCopy());
        JsonObject social = new JsonObject();
        social.add("friends", friends);
        JsonObject reply = GameState.ok();
        reply.add("Social", social);
        reply.add("usuario", state.userBlock(account));
        return json(reply);
    }

    private String invite(GameState.Account account, String key, String ids) {
        JsonArray invited = list(account, key);
        for (String id : ids.split(","))
            if (!id.isEmpty() && !invited.contains(new JsonPrimitive(id)))
                invited.add(id);
        return state.envelope(account);
    }

    // ---------------------------------------------------------------- album

    /** The album's players; a player of the user's squad counts as owned. */
    private String album(GameState.Account account) {
        JsonArray owned = new JsonArray();
        for (JsonElement element : account.user.getAsJsonArray("plantilla"))
            owned.add(element.getAsJsonObject().get("id"));
        JsonArray players = new JsonArray();
        for (JsonElement element : more().getAsJsonArray("album")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("owned", owned.contains(item.get("player_id")));
            if (!item.has("offer_promotion"))
                item.add("offer_promotion", new JsonObject());
            players.add(item);
        }
        JsonObject reply = GameState.ok();
        reply.add("Players", players);
        reply.add("usuario", state.userBlock(account));
        return json(reply);
    }

    // ---------------------------------------------------------------- my account

    private String myAccount(GameState.Account account, Map<String, String> params) {
        String op = params.getOrDefault("op", "");
        if (op.equals("cambiar_idioma")) {
            String language = params.getOrDefault("idioma", "");
            if (!state.seed.getAsJsonObject("config").getAsJsonObject("idiomas").has(language))
                return json(GameState.error("Unknown language."));
            account.user.addProperty("idioma", language);
            return state.envelope(account);
        }
        if (op.equals("cambiar_pais")) {
            String country = params.getOrDefault("pais", "");
            if (!state.seed.getAsJsonObject("config").getAsJsonObject("paises").has(country))
                return json(GameState.error("Unknown country."));
            account.user.addProperty("pais", country);
            return state.envelope(account);
        }
        if (!op.equals("conectar"))
            return json(GameState.error("Unknown operation."));
        JsonObject datos = GameState.parseObject(params.get("datos"));
        String type = params.getOrDefault("tipo_login", "");
        JsonObject connect = account.user.getAsJsonObject("connect");
        if (type.equals("1")) {
            String email = GameState.string(datos, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return json(GameState.error("That e-mail address is not valid."));
            account.user.addProperty("mail", email);
            connect.getAsJsonObject("1").addProperty("email", email);
            connect.getAsJsonObject("1").addProperty("validado", 1);
            return state.envelope(account);
        }
        if (type.equals("2")) {
            String facebookId = GameState.string(datos, "id");
            if (facebookId.isEmpty())
                return json(GameState.error("No Facebook profile."));
            state.linkFacebook(account, facebookId, datos, params);
            return state.envelope(account);
        }
        if (type.equals("3")) {
            JsonObject known = ftbAccount(datos, params.get("datos"));
            if (GameState.toInt(known, "status") == 1)
                return json(known);
            state.linkFtbAccount(account, GameState.string(known, "id_ftb"), params);
            return state.envelope(account);
        }
        return json(GameState.error("Unknown login type."));
    }

    /**
     * The known FTB account ("ftb_accounts") that "datos" names by its id, e-mail or nick, when
     * "datos" carries its "password"; else the refusal the client shows (an error reply).
     */
    JsonObject ftbAccount(JsonObject datos, String raw) {
        String key = GameState.ftbAccountKey(datos, raw);
        for (JsonElement element : more().getAsJsonArray("ftb_accounts"))
            for (String field : new String[] {"id_ftb", "email", "nick"})
                if (!key.isEmpty() && key.equalsIgnoreCase(GameState.string(element.getAsJsonObject(), field)))
                    return GameState.string(element.getAsJsonObject(), "password").equals(GameState.string(datos, "password"))
                            ? element.getAsJsonObject() : GameState.error("Wrong password for the FTB account " + key + ".");
        return GameState.error("There is no FTB account " + key + ".");
    }

    /** A known FTB account's profile, by its id in the protocol's encoding ("encoded" 1). */
    private String ftbProfile(Map<String, String> params) {
        String id = "1".equals(params.get("encoded")) ? state.shop.decode(params.getOrDefault("id_ftb", "")) : params.getOrDefault("id_ftb", "");
        for (JsonElement element : more().getAsJsonArray("ftb_accounts")) {
            JsonObject known = element.getAsJsonObject();
            if (id.equals(GameState.string(known, "id_ftb"))) {
                JsonObject reply = GameState.ok();
                for (String field : new String[] {"email", "nick", "nombre"})
                    reply.addProperty(field, GameState.string(known, field));
                reply.addProperty("validado", 1);
                return json(reply);
            }
        }
        return json(GameState.error("There is no FTB account " + id + "."));
    }

    /**
     * The FTB account's sign-in page (config_url_ftbaccount) that the login and My account web views
     * load: its form hands the account and password to the app's "Android" bridge (convertido), its
     * close button leaves (salir).
     */
    private static final String SIGN_UP_PAGE = "<!DOCTYPE html><html><body><form onsubmit=\"Android.convertido(JSON.stringify("
            + "{email: this.email.value, password: this.password.value}));return false\">"
            + "<input name=\"email\" placeholder=\"E-mail or nick\"><input name=\"password\" type=\"password\">"
            + "<button type=\"submit\">Sign in</button><button type=\"button\" onclick=\"Android.salir()\">Close</button>"
            + "</form></body></html>";

    // ---------------------------------------------------------------- reputation

    /** Last season's reputation and its prizes, while the user has them to collect (status 615). */
    private String reputation(GameState.Account account) {
        if (GameState.toInt(account.user.getAsJsonObject("reputacion"), "status") != 615)
            return json(GameState.error("There is no reputation to collect."));
        JsonObject reply = GameState.ok();
        reply.add("datos", more().getAsJsonObject("reputation").deepCopy());
        return json(reply);
    }

    /** The reputation's prizes go to the user, once. */
    private String collectReputation(GameState.Account account) {
        JsonObject reputation = account.user.getAsJsonObject("reputacion");
        if (GameState.toInt(reputation, "status") != 615)
            return json(GameState.error("You have already collected your reputation prizes."));
        JsonObject prizes = more().getAsJsonObject("reputation").getAsJsonObject("premios");
        account.user.addProperty("presupuesto", GameState.toLong(GameState.string(account.user, "presupuesto")) + GameState.toLong(GameState.string(prizes, "cash")));
        account.user.addProperty("escudos", GameState.toLong(GameState.string(account.user, "escudos")) + GameState.toLong(GameState.string(prizes, "shields")));
        reputation.addProperty("status", 0);
        return state.envelope(account);
    }

    // ---------------------------------------------------------------- help and support

    private String help(Map<String, String> params) {
        JsonObject pages = more().getAsJsonObject("help");
        String section = params.getOrDefault("seccion", "ayuda");
        if (!pages.has(section))
            return json(GameState.error("No help page " + section + "."));
        JsonObject reply = GameState.ok();
        reply.add("ayuda", pages.get(section).deepCopy());
        return json(reply);
    }

    /** A support ticket: kept with the user whose device it names. */
    private String supportTicket(Map<String, String> params) {
        String description = params.getOrDefault("description", "");
        Matcher device = TICKET_DEVICE.matcher(description);
        GameState.Account account = device.find() ? state.findBy(a -> a.devices.contains(device.group(1))) : null;
        if (account == null)
            return json(GameState.error("No such user."));
        JsonObject ticket = new JsonObject();
        ticket.addProperty("subject", params.getOrDefault("subject", ""));
        ticket.addProperty("email", params.getOrDefault("email", ""));
        ticket.addProperty("description", description);
        list(account, "tickets_soporte").add(ticket);
        return json(GameState.ok());
    }

    // ---------------------------------------------------------------- tools

    private static JsonArray list(GameState.Account account, String key) {
        if (!account.user.has(key) || !account.user.get(key).isJsonArray())
            account.user.add(key, new JsonArray());
        return account.user.getAsJsonArray(key);
    }

    private static String json(JsonObject reply) {
        return GameState.GSON.toJson(reply);
    }
}
