/*
 * Interactor contract for spending coins on the booster: execute reports back to the Callback,
 * whose success method receives the resulting CollaborativeBooster.
 */
package com.fennenex.core.franchisebattle.home.interactor;

import com.fennenex.data.summerleague.CollaborativeBooster;
import com.fennenex.executor.Interactor;

/**
 * Spends coins on the franchise's collaborative booster.
 */
public interface ContributeToBooster {

    interface Callback extends Interactor.Callback {
        void onContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster);
    }

    void execute(Callback callback);
}
