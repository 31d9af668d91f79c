/*
 * Equipment gift model whose title, subtitle and image all come from the nested "datos" object,
 * and whose description comes from "desc". Unlike the cash-style gifts, the image is the name
 * given in the JSON and not a drawable uri.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Equipment gift: the item from "datos", with its team value as subtitle.
 */
public class GiftEquipment implements GiftItem, Serializable
{
    private static final long serialVersionUID = -7352079462871803313L;
    /**
     * getTitle, getSubtitle and getImage all read through this field, so the entry must carry
     * "datos".
     */
    @SerializedName("datos") @Expose EquipmentData equipment;
    @SerializedName("desc") @Expose private String description = "";

    @Override
    public String getTitle()
    {
        return equipment.name;
    }

    @Override
    public String getSubtitle()
    {
        // The team value is shown raw after a plus sign, with no number formatting; 250 gives
        // "+250".
        return String.format("+%s", equipment.teamValue);
    }

    @Override
    public String getImage()
    {
        return equipment.image;
    }

    @Override
    public GiftType getGiftType()
    {
        return GiftType.EQUIPMENT;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    /**
     * Nested and serializable so the whole gift can be serialized; name and image default to empty
     * strings when absent.
     */
    static class EquipmentData implements Serializable
    {
        private static final long serialVersionUID = 1208339516021986114L;
        @SerializedName("nombre") @Expose String name = "";
        @SerializedName("imagen") @Expose String image = "";
        @SerializedName("team_value") @Expose int teamValue;
    }
}
