package com.fennenex.core.league.league.model.leaguedata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One league match of a round: its home ("local") and away ("visitante") sides and its start
 * time in seconds.
 */
public class LeagueMatch implements Serializable
{
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("local")
    private MatchUser homeUser;

    @Expose
    @SerializedName("visitante")
    private MatchUser awayUser;

    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    public MatchUser getHomeUser()
    {
        return homeUser;
    }

    public MatchUser getAwayUser()
    {
        return awayUser;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
