package com.fennenex.core.sellmarket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The players market's sale terms: the agent's and the market's share of a price, the range of
 * prices around a player's value, and the coins that putting a player on sale costs.
 */
public class SellConfig implements Serializable {
    @Expose @SerializedName("comision_agente") private float agentTax;
    @Expose @SerializedName("impuesto_mercado") private float marketTax;
    @Expose @SerializedName("rango_minimo") private float minRangePercent;
    @Expose @SerializedName("rango_maximo") private float maxRangePercent;
    @Expose @SerializedName("coste_venta") private int sellCoinsCost;

    public float getAgentTax() {
        return agentTax;
    }

    public float getMarketTax() {
        return marketTax;
    }

    public float getMinRangePercent() {
        return minRangePercent;
    }

    public float getMaxRangePercent() {
        return maxRangePercent;
    }

    public int getSellCoinsCost() {
        return sellCoinsCost;
    }
}
