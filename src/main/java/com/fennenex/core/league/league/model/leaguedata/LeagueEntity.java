package com.fennenex.core.league.league.model.leaguedata;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "League/getData": the league state sits under "League".
 */
public class LeagueEntity extends ServerResponse
{
    @Expose
    @SerializedName("League")
    private LeagueData leagueData;

    public LeagueData getLeagueData()
    {
        return leagueData;
    }
}
