/*
 * Contract for background work that runs through run, routes exceptions to onInteractorException,
 * and reports connection or server errors, level-ups and buy messages to a Callback.
 */
package com.fennenex.executor;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.shop.model.BuyMessage;

import org.json.JSONObject;

public interface Interactor extends Runnable {
	interface Callback {
		void onConnectionError(boolean showRetry, String error);
		void onStatusServerError(ServerResponse serverResponse);
		void onStatusServerError(JSONObject serverResponse);
		void updateLevelUp();
		void launchPlanetLevelUp();
		void launchWorldCupPlanetLevelUp();
		void updateBuyMessage(BuyMessage buyMessage);
	}
	@Override
	void run();
	void onInteractorException(Exception e);
}
