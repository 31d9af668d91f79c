/*
 * Runs the jobs data refresh in the background: execute stores the callback and hands this
 * interactor to the thread executor, and run then requests "Jobs/getData". The raw response first
 * goes to updateData, then is parsed again to report any server error status. Only when
 * ErrorManager finds no error is the "Jobs"/"jobs" array wrapped in a JobsManager, its players
 * updated, and the result posted to the main thread. Connection failures and JSON parse failures
 * both end in notifyOnConnectionError.
 */
package com.fennenex.core.jobs.jobselector.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.jobs.base.interactor.JobBaseInteractorImpl;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl extends JobBaseInteractorImpl implements GetData
{
	private GetData.Callback callback;

	@Override
	public void run() {
		String httpResponse;
		try {
			// A failed request stops here, so updateData and the parsing below only ever see a
			// response string that arrived.
			httpResponse = Connect.getInstance().execute("Jobs/getData", null);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			// If updateData cannot parse the response, the run ends and the jobs callback is never
			// reached.
			updateData(httpResponse);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}


		try {
			JSONObject jsonObject = new JSONObject(httpResponse);
			// Status errors are reported before the isError check, so an error response can
			// produce a server error notice but no refreshed jobs.
			notifyStatusServerError(jsonObject);
			if(!ErrorManager.isError(jsonObject)) {
				JSONArray jobsData = Data.getInstance(jsonObject).getJSONObject("Jobs").getJSONArray("jobs").toJSONArray();
				final JobsManager jobsManager = new JobsManager(jobsData);
				updateJobsPlayers(jobsManager);
				notifyJobsDataUpdated(jobsManager);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}

	}

	private void notifyJobsDataUpdated(final JobsManager jobsManager) {
		// Callbacks are posted to mainThread so listeners run on that thread, not on the executor
		// thread doing the network work.
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				callback.onRefreshedData(jobsManager);
			}
		});
	}

	@Override
	public void execute(GetData.Callback callback) {
		// The callback is stored both in the base class, which the inherited error notifiers use,
		// and here for onRefreshedData, before run can start.
		super.callback =  callback;
		this.callback = callback;
		threadExecutor.run(this);
	}
}
