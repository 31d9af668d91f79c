/*
 * One row of the league ranking, filled by Gson from the "clasificacion" list and read through
 * getters only. Each value is stored exactly as sent, with nothing derived or checked here. Played
 * matches, for instance, is not computed from the win, loss and draw counts.
 */
package com.fennenex.core.league.league.model.leaguedata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRank implements Serializable
{
    private static final long serialVersionUID = 4035135197693756547L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("nombre")
    private String name;

    @Expose
    @SerializedName("team_name")
    private String teamName;

    /**
     * streak holds the raw "racha" number, with no sign or range applied.
     */
    @Expose
    @SerializedName("racha")
    private int streak;

    /**
     * The keys pg, pp, pe and pj map to won, lost, draw and played counts.
     */
    @Expose
    @SerializedName("pg")
    private int wonMatches;

    @Expose
    @SerializedName("pp")
    private int lostMatches;

    @Expose
    @SerializedName("pe")
    private int drawMatches;

    /**
     * The JSON fields ptsf and ptsc are kept as two separate values, and any difference between
     * them is left to the caller.
     */
    @Expose
    @SerializedName("ptsf")
    private int pointsInFavor;

    @Expose
    @SerializedName("ptsc")
    private int pointsAgainst;

    @Expose
    @SerializedName("pj")
    private int playedMatches;

    /**
     * points is the ranking score from "puntos", separate from pointsInFavor.
     */
    @Expose
    @SerializedName("puntos")
    private int points;

    @Expose
    @SerializedName("id_franquicia")
    private int franchiseId;

    @Expose
    @SerializedName("server")
    private String server;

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

    public String getName()
    {
        return name;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public int getWonMatches()
    {
        return wonMatches;
    }

    public int getLostMatches()
    {
        return lostMatches;
    }

    public int getDrawMatches()
    {
        return drawMatches;
    }

    public int getPointsInFavor()
    {
        return pointsInFavor;
    }

    public int getPointsAgainst()
    {
        return pointsAgainst;
    }

    public int getPlayedMatches()
    {
        return playedMatches;
    }

    public int getStreak()
    {
        return streak;
    }

    public int getPoints()
    {
        return points;
    }
}
