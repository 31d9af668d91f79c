package com.fennenex.core.tournaments.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Tells the server that the tournament's reward video was watched
 * (Advertisements/registerTournamentRewardVideoWatched).
 */
public interface RegisterTournamentRewardVideoWatched {
    void execute(MetricData metricData, Callback callback, String tournamentId);

    interface Callback extends Interactor.Callback {
        void onRegisterTournamentRewardVideoWatched(JSONObject response);
    }
}
