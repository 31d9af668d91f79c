package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor;

import com.fennenex.executor.Interactor;

/**
 * Collects the reward of the franchise battle playoffs.
 */
public interface CollectPlayoffsReward {

    interface Callback extends Interactor.Callback {
        void onCollectPlayoffsRewardSuccess();
    }

    void execute(Callback callback);
}
