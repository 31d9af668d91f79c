/*
 * Club license gift model that reads only "desc" from JSON. Its title is the localized "elige_uno"
 * text of the "megapremio" group, its subtitle is empty, and its image is a fixed kit drawable
 * uri.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Free club license gift.
 */
public class GiftLicense implements GiftItem, Serializable
{
    private static final long serialVersionUID = 2398471102871132761L;
    @SerializedName("desc") @Expose private String description = "";

    @Override
    public String getTitle()
    {
        return Lang.get("megapremio", "elige_uno");
    }

    @Override
    public String getSubtitle()
    {
        // An empty string rather than null, so views can set it directly.
        return "";
    }

    @Override
    public String getImage()
    {
        return String.format("%s%s", "drawable://", R.drawable.megapremio_kit);
    }

    @Override
    public GiftType getGiftType()
    {
        return GiftType.LICENSE;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
