/*
 * Gson-mapped, Serializable record of the last league season; the JSON keys come from
 * @SerializedName, so renaming a Java field does not change the mapping.
 */
package com.fennenex.view.leaguebanner.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of the user's last league season: where the user finished, the division and planet of
 * the next season, and the reward still to collect (empty when none).
 */
public class LastSeasonInfo implements Serializable
{
    /**
     * Fixed stream version id; changing it breaks deserializing instances written with the current
     * value.
     */
    private static final long serialVersionUID = -3146337590278810437L;

    /**
     * Starts as an empty string, so getSeasonId is not null when the JSON lacks this key.
     */
    @Expose
    @SerializedName("temporada")
    private String seasonId = "";

    @Expose
    @SerializedName("id_planet")
    private int planetId;

    @Expose
    @SerializedName("posicion")
    private int position;

    @Expose
    @SerializedName("division")
    private int division;

    @Expose
    @SerializedName("siguiente_division")
    private int nextDivision;

    @Expose
    @SerializedName("siguiente_planeta")
    private int nextPlanet;

    /**
     * Has no default, so it stays null when the key is absent; setReward is the only mutator in
     * the class.
     */
    @Expose
    @SerializedName("premio")
    private String reward;

    public String getSeasonId()
    {
        return seasonId;
    }

    public int getPlanetId()
    {
        return planetId;
    }

    public int getPosition()
    {
        return position;
    }

    public int getDivision()
    {
        return division;
    }

    public int getNextDivision()
    {
        return nextDivision;
    }

    public int getNextPlanet()
    {
        return nextPlanet;
    }

    public String getReward()
    {
        return reward;
    }

    public void setReward(String reward)
    {
        this.reward = reward;
    }
}
