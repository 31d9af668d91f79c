/*
 * One side of a league match as parsed by Gson, with read-only getters and no logic.
 */
package com.fennenex.core.league.league.model.leaguedata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchUser implements Serializable
{
    private static final long serialVersionUID = 1308662463593371915L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("server")
    private String server;

    @Expose
    @SerializedName("id_franquicia")
    private int franchiseId;

    @Expose
    @SerializedName("nombre")
    private String name;

    @Expose
    @SerializedName("team_name")
    private String teamName;

    /**
     * goals is read from the JSON key "puntos".
     */
    @Expose
    @SerializedName("puntos")
    private int goals;

    public int getId()
    {
        return id;
    }

    public String getServer()
    {
        return server;
    }

    public int getFranchiseId()
    {
        return franchiseId;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public int getGoals()
    {
        return goals;
    }

    public String getName()
    {
        return name;
    }
}
