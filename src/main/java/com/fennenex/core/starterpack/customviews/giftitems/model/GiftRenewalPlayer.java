/*
 * Gift model for a footballer renewal, filled by Gson from the "cantidad", "tipo" and "datos"
 * keys. It shows the footballer's name as the title and the planet-keyed text as the subtitle. Its
 * description is always empty, so the presenter hides the description icon.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftRenewalPlayer implements GiftItem, Serializable
{
    private static final long serialVersionUID = 1943834894570958058L;
    /**
     * The presenter reads this as the number of renewal days shown on the slot.
     */
    @SerializedName("cantidad") @Expose int amount;
    @SerializedName("tipo") @Expose int type;
    @SerializedName("datos") @Expose Footballer footballer;

    @Override
    public String getTitle()
    {
        return footballer.getName();
    }

    @Override
    public String getSubtitle()
    {
        // A planet id of 2 gives the key "player_planet_2" in the "gift" section.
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
        return GiftType.RENEWAL_PLAYER;
    }

    @Override
    public String getDescription()
    {
        // A constant empty string, so loadDescription always hides the icon for this gift type.
        return "";
    }

    public int getAmount()
    {
        return amount;
    }

    public int getType()
    {
        return type;
    }

    public Footballer getFootballer()
    {
        return footballer;
    }
}
