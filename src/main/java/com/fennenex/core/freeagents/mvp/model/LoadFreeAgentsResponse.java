/*
 * Turns a raw free-agents server reply into a status, a list of footballers and a list of auction
 * feeds. The constructor parses the JSON once and then reads from it in a fixed order: status,
 * players, feeds. If a JSONException is thrown, it is logged and parsing stops there. Any list not
 * yet built stays null.
 */
package com.fennenex.core.freeagents.mvp.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Data;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadFreeAgentsResponse extends ServerResponse {

    /**
     * Holds the parsed reply that every parse step reads from. It is null if the text was not
     * valid JSON.
     */
    protected JSONObject rawJsonObject;

    private List<Footballer> footballers;
    private List<Feed> feeds;

    public LoadFreeAgentsResponse(String response) {
        try {
            this.rawJsonObject = new JSONObject(response);

            parseStatus();
            parsePlayers();
            parseFeeds();

        } catch (JSONException e) {
            Functions.myLog("Could not parse signup info.");
        }
    }

    /**
     * Reads FreeAgents.feed_subastas and builds one Feed per element, copying timer, player type,
     * amount and player name. A nested Rival is filled from the element's rival object.
     */
    private void parseFeeds() {
        feeds = new ArrayList<>();
        final Data feedsData = Data.getInstance(rawJsonObject).getJSONObject("FreeAgents").getJSONArray("feed_subastas");

        final JSONArray arrayOfFeeds = feedsData.toJSONArray();
        for (int i = 0; i < arrayOfFeeds.length(); i++) {
            final JSONObject jsonObjectFeed = Data.getInstance(arrayOfFeeds).getJSONObject(i).toJSONObject();
            final Feed feed = new Feed();

            feed.setTimer(Data.getInstance(jsonObjectFeed).getInt("timer").toInt());
            feed.setType(Data.getInstance(jsonObjectFeed).getInt("tipo_jugador").toInt());
            feed.setAmount(Data.getInstance(jsonObjectFeed).getInt("cantidad").toInt());
            feed.setPlayerName(Data.getInstance(jsonObjectFeed).getString("nombre_jugador").toString());

            final Rival rival = new Rival();
            final JSONObject jsonObjectRival = Data.getInstance(jsonObjectFeed).getJSONObject("rival").toJSONObject();

            rival.setId(Data.getInstance(jsonObjectRival).getInt("id").toInt());
            rival.setServer(Data.getInstance(jsonObjectRival).getString("server").toString());
            rival.setName(Data.getInstance(jsonObjectRival).getString("nombre").toString());
            rival.setFranchiseId(Data.getInstance(jsonObjectRival).getInt("id_franquicia").toInt());

            feed.setRival(rival);

            feeds.add(feed);
        }
    }

    /**
     * Reads FreeAgents.subastas_actuales, converts each element back to text and lets Gson map it
     * onto Footballer. The list is then sorted on the negated isCollectionPlayer flag, where false
     * sorts before true, so collection players come first. List.sort is stable, so [A plain, B
     * collection, C plain] becomes [B, A, C].
     */
    private void parsePlayers() {
        final JSONArray arrayOfPlayers = Data.getInstance(rawJsonObject).getJSONObject("FreeAgents").getJSONArray("subastas_actuales").toJSONArray();
        this.footballers = new ArrayList<>();

        final Gson gson = new GsonBuilder().create();

        if (arrayOfPlayers.length() > 0) {
            for (int i = 0; i < arrayOfPlayers.length(); i++) {

                final JSONObject jsonObject = Data.getInstance(arrayOfPlayers).getJSONObject(i).toJSONObject();
                final Footballer player = gson.fromJson(jsonObject.toString(), Footballer.class);

                footballers.add(player);
            }
        }

        // Collection players first
        footballers.sort(Comparator.comparing(player -> !player.isCollectionPlayer()));
    }

    private void parseStatus() {
        // Status is parsed before the lists, so it is set even if a later step fails.
        setStatus(Data.getInstance(rawJsonObject).getInt("status").toInt());
    }

    /**
     * Returns the internal list itself, which is null if parsing failed before parsePlayers.
     */
    public List<Footballer> getFootballers() {
        return footballers;
    }

    /**
     * Returns the internal list, which is null if parsing failed before parseFeeds.
     */
    public List<Feed> getFeeds() {
        return feeds;
    }

}
