/*
 * Cash gift model filled by Gson, with "cantidad" as the amount and "desc" as the description. The
 * title is the formatted amount after a plus sign, the subtitle is the localized word for cash,
 * and the image is a drawable uri.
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
 * Gift of an amount of cash ("cantidad").
 */
public class GiftCash implements GiftItem, Serializable
{
    private static final long serialVersionUID = -2917003862540317711L;
    /**
     * Package-private and left at 0 when the entry has no "cantidad".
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
        return Lang.get("comun", "cash");
    }

    @Override
    public String getImage()
    {
        return String.format("%s%s", "drawable://", R.drawable.cash_inicio);
    }

    @Override
    public GiftType getGiftType()
    {
        return GiftType.CASH;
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
