/*
 * Bids on one player's renewal; the success callback carries no data, and failures use the
 * inherited Interactor.Callback methods.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.Interactor;

public interface BidRenewal extends Interactor {

    interface Callback extends Interactor.Callback {
        void onBidRenewalSuccess();
    }

    void execute(Footballer player, BidRenewal.Callback callback);
}
