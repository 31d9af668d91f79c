// Stand-in for the game's server (not available here): its answers for the More tab: account, settings, help, support, fans, friends, collection.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MoreAnswers implements GameState.Part {
    private static final Pattern TICKET_DEVICE = Pattern.compile("DEVICE UID: (\\S+)");

    private final GameState state;

    MoreAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (call.equals("/" + GameState.string(state.seed.getAsJsonObject("config"), "config_zendesk_url")))
            return supportTicket(params);
        return null;
    }

    /** A support ticket: kept with the user whose device it names. */
    private String supportTicket(Map<String, String> params) {
        String description = params.getOrDefault("description", "");
        Matcher device = TICKET_DEVICE.matcher(description);
        GameState.Account account = device.find() ? state.findBy(a -> a.devices.contains(device.group(1))) : null;
        if (account == null || description.isEmpty())
            return GameState.GSON.toJson(GameState.error("No such user"));
        if (!account.user.has("tickets_soporte"))
            account.user.add("tickets_soporte", new JsonArray());
        JsonObject ticket = new JsonObject();
        ticket.addProperty("subject", params.getOrDefault("subject", ""));
        ticket.addProperty("email", params.getOrDefault("email", ""));
        ticket.addProperty("description", description);
        account.user.getAsJsonArray("tickets_soporte").add(ticket);
        return GameState.GSON.toJson(GameState.ok());
    }
}
