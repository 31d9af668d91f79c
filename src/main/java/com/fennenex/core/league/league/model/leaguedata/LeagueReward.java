package com.fennenex.core.league.league.model.leaguedata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reward of one league position: the prize as "tipo=cantidad" and the classification (-1 down,
 * 0 stays, 1 up, 2 none).
 */
public class LeagueReward implements Serializable
{
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("posicion")
    private int position;

    @Expose
    @SerializedName("premio")
    private String prize;

    @Expose
    @SerializedName("clasificacion")
    private int clasification;

    public int getPosition()
    {
        return position;
    }

    public String getPrize()
    {
        return prize;
    }

    public int getClasification()
    {
        return clasification;
    }
}
