/*
 * Sends one bid on a worker thread and reports the outcome on the main thread. execute copies the
 * callback and bid arguments into fields and hands this object to threadExecutor, whose run builds
 * the form parameters, calls the server and parses the reply. Results go back through
 * mainThread.post. A network or JSON failure goes to notifyOnConnectionError and skips both bid
 * callbacks.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.freeagents.mvp.model.LoadFreeAgentsResponse;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Bids for a free agent through "FreeAgents/bid". The reply carries the refreshed free agents.
 * tipo_pago is 2 when paying from the bank and 1 otherwise.
 */
public class BidForAPlayerImpl extends InteractorImpl implements BidForAPlayer {

	private BidForAPlayer.BidForAPlayerCallback callback;
	private int footballerId;
	private int amount;
	private boolean fromBank;

	@Inject BidForAPlayerImpl() {}

	@Override
	public void execute(BidForAPlayerCallback callback, int footballerId, int amount, boolean fromBank) {
		// Sets both the inherited callback and a typed copy, because run needs the
		// BidForAPlayerCallback type to report the bid result.
		super.callback = callback;
		this.callback = callback;
		this.footballerId = footballerId;
		this.amount = amount;
		this.fromBank = fromBank;

		threadExecutor.run(this);
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<>();
		// The parameters are strings, so each int is turned into text by concatenating it with "".
		// For example, footballerId 37 is sent as "37".
		params.put("id_jugador", footballerId + "");
		params.put("cantidad", amount + "");
		params.put("tipo_pago", fromBank ? "2" : "1");

		String response;
		try {
			response = Connect.getInstance().execute("FreeAgents/bid", params);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			// updateData runs on the raw reply before the response object is built, so a
			// JSONException here stops the bid without any bid callback.
			updateData(response);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		final LoadFreeAgentsResponse responseEntity = new LoadFreeAgentsResponse(response);
		// notifyStatusServerError runs on every parsed reply. ErrorManager.isError then decides
		// which one of the two callbacks is posted.
		notifyStatusServerError(responseEntity);
		if (!ErrorManager.isError(responseEntity))
			mainThread.post(() -> callback.onPlayerBidComplete(responseEntity));
		else
			mainThread.post(() -> callback.onPlayerBidError());
	}
}
