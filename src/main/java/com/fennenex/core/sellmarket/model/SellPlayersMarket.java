package com.fennenex.core.sellmarket.model;

import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's side of the players market: the players on sale in the two slots, the sale terms,
 * and after a sale the offer it made.
 */
public class SellPlayersMarket implements Serializable {
    @Expose @SerializedName("jugadores") private List<Offer> footballers;
    @Expose @SerializedName("config") private SellConfig config;
    @Expose @SerializedName("jugador") private Offer updateFootballer;

    public List<Offer> getFootballers() {
        return footballers;
    }

    public void setFootballers(List<Offer> footballers) {
        this.footballers = footballers;
    }

    public SellConfig getConfig() {
        return config;
    }

    public Offer getUpdateFootballer() {
        return updateFootballer;
    }
}
