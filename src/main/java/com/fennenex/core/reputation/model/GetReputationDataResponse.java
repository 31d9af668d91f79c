package com.fennenex.core.reputation.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Data;
import com.fennenex.tools.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last year's reputation in another game, parsed once from the raw reply: the category (1 to 5),
 * the game's name and the prizes (cash, coins and players) under "datos". The raw text is kept so
 * it can be handed back to the server.
 */
public class GetReputationDataResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private String raw;
    private int category;
    private String gameName;
    private int cashPrize;
    private int coinsPrize;
    private int playersPrize;

    public GetReputationDataResponse(String raw) {
        this.raw = raw;
        try {
            JSONObject json = new JSONObject(raw);
            setStatus(Data.getInstance(json).getInt("status").toInt());

            Data datos = Data.getInstance(json).getJSONObject("datos");
            category = datos.getInt("categoria").toInt();
            gameName = datos.getString("nombre_juego").toString();
            cashPrize = datos.getJSONObject("premios").getInt("cash").toInt();
            coinsPrize = datos.getJSONObject("premios").getInt("shields").toInt();
            playersPrize = datos.getJSONObject("premios").getInt("num_jugadores").toInt();
        } catch (JSONException e) {
            Functions.myLog("Could not parse reputation data.");
        }
    }

    public String getRaw() {
        return raw;
    }

    public int getCategory() {
        return category;
    }

    public String getGameName() {
        return gameName;
    }

    public int getCashPrize() {
        return cashPrize;
    }

    public int getCoinsPrize() {
        return coinsPrize;
    }

    public int getPlayersPrize() {
        return playersPrize;
    }
}
