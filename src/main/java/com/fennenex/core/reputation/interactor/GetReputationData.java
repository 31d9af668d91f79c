package com.fennenex.core.reputation.interactor;

import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.executor.Interactor;

/**
 * Asks another game's web service for the user's reputation there.
 */
public interface GetReputationData extends Interactor {
    interface GetReputationDataCallback extends Interactor.Callback {
        void onReputationDataReceived(GetReputationDataResponse response);
    }

    void execute(String webservice, int userId, int gameId, GetReputationDataCallback callback);
}
