/*
 * Renewal days gift model read from "cantidad" and "desc". The title is the formatted number of
 * days with a plus sign, the subtitle is the localized "dias" word, and the image is a fixed
 * reward drawable uri.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gift of an amount of dias ("cantidad").
 */
public class GiftRenewalDays implements GiftItem, Serializable
{
    private static final long serialVersionUID = 6620873190112417580L;
    /**
     * Defaults to 0 when "cantidad" is absent; 7 shows as a plus sign followed by the formatted 7.
     */
    @SerializedName("cantidad") @Expose int amount;
    @SerializedName("desc") @Expose private String description = "";

    @Override
    public String getTitle()
    {
        return String.format("+%s", Functions.formatNumber(amount));
    }

    @Override
    public String getSubtitle()
    {
        return Lang.get("comun", "dias");
    }

    @Override
    public String getImage()
    {
        return String.format("%s%s", "drawable://", R.drawable.reward_days);
    }

    @Override
    public GiftType getGiftType()
    {
        return GiftType.RENEWAL_DAYS;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    public int getAmount()
    {
        return amount;
    }
}
