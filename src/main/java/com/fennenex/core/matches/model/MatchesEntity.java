/*
 * Holds the Gson-parsed reply that carries the rivals list on top of the shared ServerResponse
 * status fields.
 */
package com.fennenex.core.matches.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of "Matches/getRivals": the rivals sit under "Matches".
 */
public class MatchesEntity extends ServerResponse {
    @Expose
    @SerializedName("Matches")
    private List<Challenge> challenges;

    /**
     * Returns null when the reply has no "Matches" key, so callers must check.
     */
    public List<Challenge> getChallenges() {
        return challenges;
    }
}
