/*
 * Interactor contract that refreshes league info and reports the JSON response or an error to a
 * callback, which also supplies the Context.
 */
package com.fennenex.view.leaguebanner.interactor;

import android.content.Context;

import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public interface UpdateLeagueInfo extends Interactor {

	interface UpdateLeagueInfoCallback extends Interactor.Callback {
		void onLeagueInfoRefreshed(JSONObject response);

		void onRefreshError();

		Context getCustomContext();
	}

	void execute(UpdateLeagueInfoCallback callback);
}
