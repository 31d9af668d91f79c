/*
 * Loads the free-agents list off the main thread. execute stores the type and callback, then
 * queues this object on threadExecutor. run fetches the endpoint picked by type and tutorial
 * state, then calls updateData, parses the response, reports server status errors, and posts a
 * success to the main thread.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.freeagents.mvp.model.LoadFreeAgentsResponse;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;

public class LoadFreeAgentsImpl extends InteractorImpl implements LoadFreeAgents {

	private FreeAgentsType type;
	private LoadFreeAgents.LoadFreeAgentsCallback callback;

	@Inject LoadFreeAgentsImpl() {}

	@Override
	public void execute(final FreeAgentsType type, LoadFreeAgentsCallback callback) {
		this.type = type;
		// The same callback goes into the inherited field and into this typed field, so both the
		// base-class notifications and onFreeAgentsLoaded reach one listener.
		super.callback = callback;
		this.callback = callback;

		// type and callback must be set before this call, because run reads them on the worker
		// thread.
		threadExecutor.run(this);
	}

	@Override
	public void run() {
		String response;

		try {
			response = Connect.getInstance().execute(obtainEndpoint(), null);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		// A JSON failure here is reported the same way as a network failure.
		try {
			updateData(response);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		final LoadFreeAgentsResponse responseEntity = new LoadFreeAgentsResponse(response);
		// Status errors are reported first, and onFreeAgentsLoaded fires only when ErrorManager
		// finds no error.
		notifyStatusServerError(responseEntity);
		if (!ErrorManager.isError(responseEntity)) notifyFreeAgentsLoaded(responseEntity);
	}

	private String obtainEndpoint() {
		// AUCTION maps to getBidables, and DIRECT_BUY maps to getTutorialData or getBuyables. Any
		// other value, including null, falls through to the bare "FreeAgents/" path.
		if (FreeAgentsType.AUCTION == type) {
			return "FreeAgents/getBidables";
		} else if (FreeAgentsType.DIRECT_BUY == type) {
			if (isFreeAgentsTutorial()) {
				// Agentes libres con tutorial
				return "FreeAgents/getTutorialData";
			} else {
				// Agentes libres de compra directa
				return "FreeAgents/getBuyables";
			}
		} else {
			return "FreeAgents/";
		}

	}

	private void notifyFreeAgentsLoaded(final LoadFreeAgentsResponse response) {
		// The callback runs on the main thread, not on the worker thread that ran the request.
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				callback.onFreeAgentsLoaded(response);
			}
		});
	}

	private boolean isFreeAgentsTutorial() {
		// This returns false without calling getCurrentSequence when no sequence is undone.
		// Otherwise it returns true if the current sequence is FREE_AGENTS or a FREE_AGENTS
		// sequence is still undone.
		return TutorialManager.getInstance().hasUndoneSequence() && (TutorialManager.getInstance().getCurrentSequence().getType() == SequenceType.FREE_AGENTS
				|| TutorialManager.getInstance().hasUndoneSequence(SequenceType.FREE_AGENTS));
	}

}
