package com.fennenex.core.league.league.interactor;

import com.fennenex.core.league.league.database.LeagueTacticsCache;
import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.executor.Interactor;

/**
 * Gives the league tactics, from the cache or else from League/getTacticsData.
 */
public interface GetTactics extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetTacticsSuccess(LeagueTactics leagueTactics);
    }

    void execute(LeagueTacticsCache leagueTacticsCache, Callback callback);
}
