/*
 * Contract for loading one free agents list, either auctions or direct buy, as picked by
 * FreeAgentsType. The result arrives in onFreeAgentsLoaded.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.freeagents.mvp.model.LoadFreeAgentsResponse;
import com.fennenex.executor.Interactor;

public interface LoadFreeAgents extends Interactor {

	interface LoadFreeAgentsCallback extends Interactor.Callback {
		void onFreeAgentsLoaded(LoadFreeAgentsResponse response);
	}

	void execute(FreeAgentsType type, LoadFreeAgentsCallback callback);
}
