/*
 * Buys one free agent using the same worker-thread flow as the bid interactor. execute stores the
 * callback and id and passes this object to threadExecutor, and run sends only id_jugador. The
 * reply is parsed into a BuyPlayerResponse, and exactly one of onPlayerBought or onPlayerBuyError
 * is posted back through mainThread.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.freeagents.mvp.model.BuyPlayerResponse;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Buys a free agent directly through "FreeAgents/buy".
 */
public class BuyPlayerImpl extends InteractorImpl implements BuyPlayer {

	private BuyPlayer.BuyPlayerCallback callback;
	private int footballerId;

	@Inject BuyPlayerImpl() {}

	@Override
	public void execute(BuyPlayerCallback callback, int footballerId) {
		super.callback = callback;
		// This typed copy is the one run uses for the purchase callbacks.
		this.callback = callback;
		this.footballerId = footballerId;

		threadExecutor.run(this);
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<>();
		params.put("id_jugador", footballerId + "");

		String response;
		try {
			response = Connect.getInstance().execute("FreeAgents/buy", params);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			// A JSONException from updateData ends run with notifyOnConnectionError and no
			// purchase callback.
			updateData(response);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		final BuyPlayerResponse responseEntity = new BuyPlayerResponse(response);
		notifyStatusServerError(responseEntity);
		// A server error still goes through notifyStatusServerError first, then the error callback
		// is posted.
		if (!ErrorManager.isError(responseEntity))
			mainThread.post(() -> callback.onPlayerBought(responseEntity));
		else
			mainThread.post(() -> callback.onPlayerBuyError());
	}
}
