package com.fennenex.core.livematch.model;

import com.fennenex.core.challengeresult.model.ChallengeResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A league match as the live match screen plays it: the two teams, the narration minute by minute,
 * the goals and the statistics, and the live state the realtime feed gives.
 */
public class LiveMatch extends ChallengeResult {
    /** Preference key of the last match the user has seen to its end: "round#matchId". */
    public static final String ARG_LIVE_MATCH_SEEN = "arg_live_match_seen";

    @SerializedName("id_partido")
    private String matchId;
    @SerializedName("current_round")
    private int currentRound;
    @SerializedName("local")
    private LeaguePlayer homePlayer;
    @SerializedName("visitante")
    private LeaguePlayer awayPlayer;
    @SerializedName("narracion")
    private Narration narration;
    @SerializedName("goles")
    private List<GoalData> goals;
    @SerializedName("estadisticas")
    private List<Stat> stats;
    private transient FirebaseMatchData firebaseMatchData;
    private long processedTimestamp;

    public String getMatchId() {
        return matchId == null ? "" : matchId;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public LeaguePlayer getHomePlayer() {
        return homePlayer;
    }

    public LeaguePlayer getAwayPlayer() {
        return awayPlayer;
    }

    public Narration getNarration() {
        return narration == null ? new Narration() : narration;
    }

    public List<GoalData> getGoals() {
        return goals == null ? new ArrayList<>() : goals;
    }

    public List<Stat> getStats() {
        return stats == null ? new ArrayList<>() : stats;
    }

    public FirebaseMatchData getFirebaseMatchData() {
        return firebaseMatchData;
    }

    public void setFirebaseMatchData(FirebaseMatchData firebaseMatchData) {
        this.firebaseMatchData = firebaseMatchData;
    }

    public void setProcessedTimestamp(long processedTimestamp) {
        this.processedTimestamp = processedTimestamp;
    }
}
