package com.fennenex.core.franchisebattle.standings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The playoffs' rounds, keyed by the number of matches left in the round ("16", "8", ... "1").
 */
public class PlayoffRounds {
    @Expose @SerializedName("rondas") private Map<String, PlayoffRound> rounds = new HashMap<>();

    public Map<String, PlayoffRound> getRounds() {
        return rounds;
    }
}
