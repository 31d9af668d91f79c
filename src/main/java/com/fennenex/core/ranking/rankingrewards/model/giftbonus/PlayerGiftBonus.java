/*
 * Player prize: Gson builds a whole Footballer from the "datos" object, and the field stays null
 * if the reply omits that key.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A player as a prize ("datos").
 */
public class PlayerGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 1L;

    @SerializedName("datos") @Expose private Footballer player;

    public Footballer getPlayer() {
        return player;
    }
}
