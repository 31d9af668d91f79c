package com.fennenex.core.renewals.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of Contracts.feed_subastas: a bid made in a renewal auction.
 */
public class FeedPlayer {
    @SerializedName("timer")
    private int timer;
    @SerializedName("tipo_jugador")
    private int type;
    @SerializedName("cantidad")
    private int amount;
    @SerializedName("nombre_jugador")
    private String playerName;
}
