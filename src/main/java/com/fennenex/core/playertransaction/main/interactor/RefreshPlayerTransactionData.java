/*
 * Contract for pruning an already loaded PlayerTransactionData without a network call. The pruned
 * data comes back through onRefreshPlayerTransactionData.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.Interactor;

public interface RefreshPlayerTransactionData extends Interactor{
    void execute(PlayerTransactionData playerTransactionData, Callback callback);

    interface Callback extends Interactor.Callback {
        void onRefreshPlayerTransactionData(PlayerTransactionData playerTransactionData);
    }
}
