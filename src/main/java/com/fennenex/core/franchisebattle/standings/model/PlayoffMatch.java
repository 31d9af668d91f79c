/*
 * Gson model of one playoffs tie. It maps the JSON keys local and visitante to the home and away
 * franchises, and either one stays null when its key is absent.
 */
package com.fennenex.core.franchisebattle.standings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A playoffs tie between two franchises.
 */
public class PlayoffMatch {
    @Expose @SerializedName("local") private PlayoffFranchise homeFranchise;
    @Expose @SerializedName("visitante") private PlayoffFranchise awayFranchise;

    public PlayoffFranchise getHomeFranchise() {
        return homeFranchise;
    }

    public PlayoffFranchise getAwayFranchise() {
        return awayFranchise;
    }
}
