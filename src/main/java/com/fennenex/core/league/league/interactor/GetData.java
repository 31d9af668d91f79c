/*
 * Declares the interactor contract for league data: execute takes a callback whose
 * onGetDataSuccess receives the parsed LeagueData.
 */
package com.fennenex.core.league.league.interactor;

import com.fennenex.core.league.league.model.leaguedata.LeagueData;
import com.fennenex.executor.Interactor;

/**
 * Fetches the user's league (League/getData).
 */
public interface GetData extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetDataSuccess(LeagueData leagueData);
    }

    void execute(Callback callback);
}
