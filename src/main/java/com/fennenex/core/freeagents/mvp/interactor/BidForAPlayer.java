package com.fennenex.core.freeagents.mvp.interactor;

import com.fennenex.core.freeagents.mvp.model.LoadFreeAgentsResponse;
import com.fennenex.executor.Interactor;

public interface BidForAPlayer extends Interactor {

	interface BidForAPlayerCallback extends Interactor.Callback {
		void onPlayerBidComplete(LoadFreeAgentsResponse response);

		void onPlayerBidError();
	}

	/**
	 * Bids the amount for the player, paying from the bank when fromBank is set.
	 */
	void execute(BidForAPlayerCallback callback, int footballerId, int amount, boolean fromBank);
}
