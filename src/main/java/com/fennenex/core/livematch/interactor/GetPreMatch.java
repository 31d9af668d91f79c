package com.fennenex.core.livematch.interactor;

import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Fetches the line-ups of the user's next league match before it starts (League/getPreMatch).
 */
public interface GetPreMatch extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetPreMatchSuccess(JSONObject response, int round);
    }

    void execute(int nextRound, LeagueMatch leagueMatch, Callback callback);
}
