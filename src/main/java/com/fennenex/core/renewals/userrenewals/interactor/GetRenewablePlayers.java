/*
 * Loads the players whose contract can be renewed, with one position flag each for defense,
 * forward, goalkeeper and midfield; the matching players come back as a list in the success
 * callback.
 */
package com.fennenex.core.renewals.userrenewals.interactor;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetRenewablePlayers extends Interactor
{
    interface Callback extends Interactor.Callback
    {
        void onGetRenewablePlayersSuccess(List<Footballer> footballers);
    }

    void execute(
            boolean isFilterDefenseEnabled,
            boolean isFilterForwardEnabled,
            boolean isFilterGoalKeeperEnabled,
            boolean isFilterMidfielderEnabled,
            GetRenewablePlayers.Callback callback);
}
