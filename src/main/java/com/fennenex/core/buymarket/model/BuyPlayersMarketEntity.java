package com.fennenex.core.buymarket.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the PlayersMarket buy calls: the envelope and "PlayersMarket".
 */
public class BuyPlayersMarketEntity extends ServerResponse {
    @Expose @SerializedName("PlayersMarket") private BuyPlayersMarket buyPlayersMarket;

    public BuyPlayersMarket getBuyPlayersMarket() {
        return buyPlayersMarket;
    }
}
