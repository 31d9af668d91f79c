package com.fennenex.core.playerprofile.interactor;

import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.executor.Interactor;

/**
 * Loads a player's matches info; the player id comes back with the result.
 */
public interface GetMatchesInfo extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetMatchesInfo(int playerId, MatchesInfo matchesInfo);
    }

    void execute(int playerId, int planetId, long lastUpdate, Callback callback);
}
