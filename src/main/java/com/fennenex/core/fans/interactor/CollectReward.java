/*
 * Interactor that collects a fans prize for a given fans count and reports the new state.
 */
package com.fennenex.core.fans.interactor;

import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.executor.Interactor;

public interface CollectReward extends Interactor {
    interface Callback extends Interactor.Callback {
        void onCollectReward(SocialEntity entity);
    }

    void execute(int fansSize, CollectReward.Callback callback);
}
