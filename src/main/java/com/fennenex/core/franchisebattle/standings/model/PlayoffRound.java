/*
 * Gson model of one round. The map starts empty, so a round without a partidos key yields an empty
 * map rather than null.
 */
package com.fennenex.core.franchisebattle.standings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One playoffs round: its matches keyed "p1", "p2", ...
 */
public class PlayoffRound {
    @Expose @SerializedName("partidos") private Map<String, PlayoffMatch> matches = new HashMap<>();

    public Map<String, PlayoffMatch> getMatches() {
        return matches;
    }
}
