/*
 * Coins prize parsed by Gson, where "cantidad" gives the number of coins; the kind still comes
 * from the inherited "tipo" field.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A prize of an amount ("cantidad").
 */
public class CoinsGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 1L;

    @SerializedName("cantidad") @Expose private int amount;

    public int getAmount() {
        return amount;
    }
}
