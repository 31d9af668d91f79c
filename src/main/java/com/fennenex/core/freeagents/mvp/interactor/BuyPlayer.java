/*
 * Contract for buying one free agent by id. The callback receives either the purchase reply or an
 * error signal with no arguments.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import com.fennenex.core.freeagents.mvp.model.BuyPlayerResponse;
import com.fennenex.executor.Interactor;

public interface BuyPlayer extends Interactor {

	interface BuyPlayerCallback extends Interactor.Callback {
		void onPlayerBought(BuyPlayerResponse response);

		void onPlayerBuyError();
	}

	void execute(BuyPlayerCallback callback, int footballerId);
}
