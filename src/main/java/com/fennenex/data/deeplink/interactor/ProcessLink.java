package com.fennenex.data.deeplink.interactor;

import com.fennenex.executor.Interactor;

/**
 * Sends a team deep link to the server.
 */
public interface ProcessLink extends Interactor
{
	interface Callback extends Interactor.Callback
	{
		void onProccesedLink();
	}

	void execute(int teamId, Callback callback);
}
