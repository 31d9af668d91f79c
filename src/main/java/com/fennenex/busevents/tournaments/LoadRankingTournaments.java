/*
 * Pairs two JSON objects, a tournament and a reward, each held by final reference and returned as
 * passed, so later edits to either object show through.
 */
package com.fennenex.busevents.tournaments;

import org.json.JSONObject;

public class LoadRankingTournaments {

    private final JSONObject tournament;
    private final JSONObject reward;

    public LoadRankingTournaments(JSONObject tournament, JSONObject reward) {
        this.tournament = tournament;
        this.reward = reward;
    }

    public JSONObject getTournament() {
        return tournament;
    }

    public JSONObject getReward() {
        return reward;
    }
}
