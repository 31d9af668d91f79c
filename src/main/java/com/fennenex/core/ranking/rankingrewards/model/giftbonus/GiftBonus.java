package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One prize ("tipo", and what the kind of prize carries in its subclass).
 */
public abstract class GiftBonus implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("tipo") @Expose private int type;

    public GiftBonusType getType() {
        return GiftBonusType.getType(type);
    }
}
