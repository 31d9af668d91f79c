package com.fennenex.core.franchisebattle.standings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A franchise in a playoffs tie and the matches it has won in it.
 */
public class PlayoffFranchise {
    @Expose @SerializedName("id_equipo") private int teamId;
    @Expose @SerializedName("ganados") private int wonMatches;

    public int getTeamId() {
        return teamId;
    }

    public int getWonMatches() {
        return wonMatches;
    }
}
