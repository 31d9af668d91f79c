package com.fennenex.core.sellmarket.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the PlayersMarket sell calls: the envelope and "PlayersMarket".
 */
public class SellPlayersMarketEntity extends ServerResponse {
    @Expose @SerializedName("PlayersMarket") private SellPlayersMarket sellPlayersMarket;

    public SellPlayersMarket getSellPlayersMarket() {
        return sellPlayersMarket;
    }
}
