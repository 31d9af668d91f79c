/*
 * Real-world gift model. Its name and image come from the nested "datos" object, and its
 * description from "desc". The subtitle is always empty. A separate getter gives a fixed
 * background drawable to show behind the image.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.core.R;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Real-world gift: its image ("datos") is shown over the gift background.
 */
public class GiftRealGift implements GiftItem, Serializable
{
    private static final long serialVersionUID = 5574103712251908313L;
    /**
     * getTitle and getImage read through this field, so "datos" must be present.
     */
    @SerializedName("datos") @Expose RealGiftData gift;
    @SerializedName("desc") @Expose private String description = "";

    @Override
    public String getTitle()
    {
        return gift.name;
    }

    @Override
    public String getSubtitle()
    {
        return "";
    }

    @Override
    public String getImage()
    {
        // The image name from the JSON, not a drawable uri.
        return gift.image;
    }

    @Override
    public GiftType getGiftType()
    {
        return GiftType.REAL_GIFT;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    /**
     * Not part of GiftItem, so callers must hold the concrete class to reach it.
     */
    public String getBackgroundImage()
    {
        return String.format("%s%s", "drawable://", R.drawable.bg_prize_player);
    }

    /**
     * Name and image default to empty strings when the JSON omits them.
     */
    static class RealGiftData implements Serializable
    {
        private static final long serialVersionUID = -1587265409381367395L;
        @SerializedName("nombre") @Expose String name = "";
        @SerializedName("imagen") @Expose String image = "";
    }
}
