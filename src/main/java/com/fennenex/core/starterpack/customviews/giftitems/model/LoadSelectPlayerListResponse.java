/*
 * Turns the server's selectable-player JSON into a status code and a list of Footballer objects.
 * The constructor does all the work: it parses the raw string, sets the status, then converts each
 * entry of the "Offers" array with Gson. A JSONException is only logged, so the list can stay null
 * when parsing fails early.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Data;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSelectPlayerListResponse extends ServerResponse
{
    protected JSONObject rawJsonObject;

    private List<Footballer> footballers;

    public LoadSelectPlayerListResponse(String rawJson)
    {
        try
        {
            rawJsonObject = new JSONObject(rawJson);
            // The status is set before the players are parsed, so it is kept even if player
            // parsing then throws.
            parseStatus();
            parsePlayers();
        }
        catch (JSONException e)
        {
            Functions.myLog("Could not parse player list");
        }
    }

    private void parsePlayers()
    {
        JSONArray payerList = Data.getInstance(rawJsonObject).getJSONArray("Offers").toJSONArray();
        // A new list is created here, so an empty "Offers" array gives an empty list rather than
        // null.
        footballers = new ArrayList<>();
        Gson gson = new GsonBuilder().create();

        if (payerList.length() > 0)
        {
            for (int i = 0; i < payerList.length(); i++)
            {
                // Each element is written back to a JSON string, because this Gson.fromJson
                // overload takes text.
                Footballer footballer = gson.fromJson(Data.getInstance(payerList).getJSONObject(i).toJSONObject().toString(), Footballer.class);
                footballers.add(footballer);
            }
        }
    }

    private void parseStatus()
    {
        setStatus(Data.getInstance(rawJsonObject).getInt("status").toInt());
    }

    public List<Footballer> getFootballers()
    {
        return footballers;
    }
}
