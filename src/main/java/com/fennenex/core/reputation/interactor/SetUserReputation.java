package com.fennenex.core.reputation.interactor;

import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.executor.Interactor;

/**
 * Hands last year's reputation reply back to the game server so its prizes are granted.
 */
public interface SetUserReputation extends Interactor {
    interface SetUserReputationCallback extends Interactor.Callback {
        void onUserReputationSet();
    }

    void execute(GetReputationDataResponse reputationData, SetUserReputationCallback callback);
}
