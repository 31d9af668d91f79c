package com.fennenex.core.league.league.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "League/getTacticsData": the tactics sit under "League".
 */
public class LeagueTacticsEntity extends ServerResponse {
    @SerializedName("League")
    private LeagueTactics leagueTactics;

    public LeagueTactics getLeagueTactics() {
        return leagueTactics;
    }
}
