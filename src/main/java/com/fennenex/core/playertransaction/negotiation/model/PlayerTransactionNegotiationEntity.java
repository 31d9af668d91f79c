/*
 * Gson payload for the negotiation screen: the "players" JSON list maps to the exchange items and
 * "player" maps to the transaction. There are no setters, so both fields are filled only through
 * Gson's mapping of the serialized names.
 */
package com.fennenex.core.playertransaction.negotiation.model;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayerTransactionNegotiationEntity implements Serializable {

    private static final long serialVersionUID = 6022479818477207981L;

    @SerializedName("players")
    @Expose
    private List<ExchangeDataItem> exchangeDataItems;

    @SerializedName("player")
    @Expose
    private PlayerTransaction playerTransaction;

    public PlayerTransaction getPlayerTransaction() {
        return playerTransaction;
    }

    public List<ExchangeDataItem> getExchangeDataItems() {
        return exchangeDataItems;
    }
}
