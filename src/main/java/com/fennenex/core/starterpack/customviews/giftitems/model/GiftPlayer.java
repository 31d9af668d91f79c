/*
 * Gift model wrapping one footballer that Gson fills from JSON. It supplies the title, subtitle,
 * image and description a gift slot shows. The footballer's planet picks the localized title, and
 * its legend flag picks the background image.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftPlayer implements GiftItem, Serializable
{
    private static final long serialVersionUID = -338555206788857349L;
    /**
     * Filled from the "datos" key, and read by the title, subtitle and image getters.
     */
    @SerializedName("datos") @Expose Footballer footballer;
    /**
     * Defaults to empty, so when the JSON has no "desc" key the presenter hides the description
     * icon.
     */
    @SerializedName("desc") @Expose private String description="";

    @Override
    public String getSubtitle()
    {
        return footballer.getName();
    }

    @Override
    public String getTitle()
    {
        // A planet id of 3 gives the key "player_planet_3" in the "gift" section.
        return Lang.get("gift", String.format("player_planet_%s", footballer.getPlanetId()));
    }

    @Override
    public String getImage()
    {
        return String.format("%s%s", "drawable://", footballer.isLegend() ? R.drawable.bg_prize_legend : R.drawable.bg_prize_player);
    }

    @Override
    public GiftType getGiftType()
    {
        return GiftType.PLAYER;
    }

    public Footballer getFootballer()
    {
        return footballer;
    }

    public void setFootballer(Footballer footballer)
    {
        this.footballer = footballer;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
