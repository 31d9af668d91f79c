/*
 * Random player gift model that reads only "desc". The title is a localized "jugador_aleatorio"
 * text, the subtitle is empty, and the image is a fixed hidden-portrait drawable, so no player
 * data is needed.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gift of a random player, shown with a hidden portrait.
 */
public class GiftRandomPlayer implements GiftItem, Serializable
{
    private static final long serialVersionUID = -6061843009427436040L;
    @SerializedName("desc") @Expose private String description = "";

    @Override
    public String getTitle()
    {
        return Lang.get("oferta_principiante", "jugador_aleatorio");
    }

    @Override
    public String getSubtitle()
    {
        return "";
    }

    @Override
    public String getImage()
    {
        return String.format("%s%s", "drawable://", R.drawable.portrait_oculto_premios_sprints);
    }

    @Override
    public GiftType getGiftType()
    {
        return GiftType.RANDOM_PLAYER;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
