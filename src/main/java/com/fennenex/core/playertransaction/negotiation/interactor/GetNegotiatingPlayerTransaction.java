/*
 * Contract for loading a negotiation by player id in the background and passing the parsed
 * negotiation, plus the players already selected in it, to a callback.
 */
package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.model.PlayerTransactionNegotiationEntity;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetNegotiatingPlayerTransaction extends Interactor {

    interface Callback extends Interactor.Callback {
        void onGetNegotiatingPlayerTransaction(PlayerTransactionNegotiationEntity playerTransactionNegotiationEntity,  List<PlayerExchangeDataItem> players);
    }

    void execute(int topPlayerId, Callback callback);

}
