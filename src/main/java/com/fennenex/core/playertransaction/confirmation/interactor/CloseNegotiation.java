/*
 * Contract for an interactor that closes a negotiation from its data and reports success through
 * its own callback interface.
 */
package com.fennenex.core.playertransaction.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.executor.Interactor;

public interface CloseNegotiation extends Interactor
{
    void execute(NegotiationData negotiationData, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onCloseNegotiationSuccess();
    }
}
