package com.fennenex.core.buymarket.model;

import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's side of the buy market: the players on sale (a page of them), the user's offers and
 * the market's terms.
 */
public class BuyPlayersMarket implements Serializable {
    @Expose @SerializedName("jugadores") private List<Player> players = new ArrayList<>();
    @Expose @SerializedName("mis_ofertas") private List<Offer> offers = new ArrayList<>();
    @Expose @SerializedName("config") private Config config;

    public List<Player> getPlayers() {
        return players;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public Config getConfig() {
        return config;
    }
}
