/*
 * Buys one player's renewal outright; on success the callback receives a Footballer, and failures
 * arrive through the inherited Interactor.Callback methods.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.Interactor;

public interface BuyRenewal extends Interactor {

    interface Callback extends Interactor.Callback {
        void onBuyRenewalSuccess(Footballer player);
    }

    void execute(Footballer player, BuyRenewal.Callback callback);
}
