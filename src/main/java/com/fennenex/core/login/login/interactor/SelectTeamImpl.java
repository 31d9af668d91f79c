/*
 * Asks the server to select a team. execute stores the callback and hands this object to the
 * inherited thread executor. run posts an empty parameter map to Users/selectTeam, runs updateData
 * on the reply and parses it with Gson into a SelectTeamResponse. If that response is not an
 * error, run posts onTeamSelected through mainThread.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.login.login.model.SelectTeamResponse;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;

public class SelectTeamImpl extends InteractorImpl implements SelectTeam {

	// Attributes
	private final Gson gson;
	private SelectTeamCallback callback;
	private boolean leagueLocked;
	private int leagueId;
	private int teamId;
	
	// Initialization
	@Inject public SelectTeamImpl() {
		// One Gson instance is built per interactor and reused on every run.
		gson = new GsonBuilder().create();
	}
	
	@Override
	public void execute(SelectTeamCallback callback) {
		super.callback = callback;
		this.callback = callback;
		this.threadExecutor.run(this);
	}

	@Override
	public void run() {
		// Parameters
		HashMap<String, String> parameters = new HashMap<String, String>();

		// Request
		String response = null;
		// A failure to send, or a reply that updateData rejects, ends the run after
		// notifyOnConnectionError.
		try {
			response = Connect.getInstance().execute("Users/selectTeam", parameters);
		} catch (IOException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Update data
		try {
			updateData(response);
		} catch (JSONException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Select team response
		final SelectTeamResponse selectTeamResponse = gson.fromJson(response, SelectTeamResponse.class);
		
		// Check status server error
		notifyStatusServerError(selectTeamResponse);

		// Check error
		if(!ErrorManager.isError(selectTeamResponse))
			notifyTeamSelected(selectTeamResponse);
	}
	
	// -------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------
	
	private void notifyTeamSelected(final SelectTeamResponse selectTeamResponse) {
		mainThread.post(new Runnable() { public void run() {
			callback.onTeamSelected(selectTeamResponse);
		}});
	}
}
