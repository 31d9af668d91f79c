/*
 * Contract for loading the player transaction list asynchronously: success delivers a
 * PlayerTransactionData to the callback, and failures go through the inherited
 * Interactor.Callback.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.Interactor;

public interface GetPlayerTransaction extends Interactor{
    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData);
    }
}
