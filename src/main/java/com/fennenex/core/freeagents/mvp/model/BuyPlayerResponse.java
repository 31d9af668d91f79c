package com.fennenex.core.freeagents.mvp.model;

import com.fennenex.data.Data;
import com.fennenex.data.footballer.Footballer;
import com.google.gson.GsonBuilder;

/**
 * Reply of a free agent purchase: the refreshed free agents plus the bought player
 * ("FreeAgents.jugador") and the purchase message ("mensaje").
 */
public class BuyPlayerResponse extends LoadFreeAgentsResponse {

    private Footballer footballer;
    private String message;

    public BuyPlayerResponse(String response) {
        super(response);
        if (rawJsonObject == null) return;

        String jsonFootballer = Data.getInstance(rawJsonObject).getJSONObject("FreeAgents").getJSONObject("jugador").toJSONObject().toString();
        footballer = new GsonBuilder().create().fromJson(jsonFootballer, Footballer.class);
        message = Data.getInstance(rawJsonObject).getString("mensaje").toString();
    }

    public Footballer getFootballer() {
        return footballer;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
