package com.fennenex.core.buymarket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The buy market's terms: the coins an offer costs, and the lowest offer as a share of the price.
 */
public class Config implements Serializable {
    @Expose @SerializedName("coste_oferta") private int offerCoinsCost;
    @Expose @SerializedName("oferta_minima") private float minOfferPercent;

    public int getOfferCoinsCost() {
        return offerCoinsCost;
    }

    public float getMinOfferPercent() {
        return minOfferPercent;
    }
}
