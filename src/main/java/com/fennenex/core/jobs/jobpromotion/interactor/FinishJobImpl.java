/*
 * Asks the server to finish the current job and hands the resulting job list to a
 * FinishJob.Callback. execute stores the listener and gives this runnable to threadExecutor. run
 * sends "Jobs/finishJob" and passes the raw response to the inherited updateData before any error
 * check. On success it builds a JobsManager from the Jobs.jobs array, refreshes job players and
 * posts onJobFinished through mainThread. A server error or any exception, including a JSON parse
 * failure, goes to notifyOnConnectionError instead.
 */
package com.fennenex.core.jobs.jobpromotion.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.jobs.base.interactor.JobBaseInteractorImpl;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishJobImpl extends JobBaseInteractorImpl implements FinishJob {
    private FinishJob.Callback callback;

    @Override
    public void run() {
        try {
            String response = Connect.getInstance().execute("Jobs/finishJob", null);
            updateData(response);
            JSONObject res = new JSONObject(response);
            if(!ErrorManager.isError(res)) {
                JSONArray jobsJson = Data.getInstance(res).getJSONObject("Jobs").getJSONArray("jobs").toJSONArray();
                final JobsManager jobsManager = new JobsManager(jobsJson);
                updateJobsPlayers(jobsManager);
                notifyJobBuyed(jobsManager);
            }
            else {
                notifyOnConnectionError(Data.getInstance(res).getString("mensaje").toString());
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyJobBuyed(final JobsManager jobsManager) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onJobFinished(jobsManager);
            }
        });
    }

    @Override
    public void execute(FinishJob.Callback callback) {
        this.callback = callback;
        // The base class holds its own callback field, so both are set before the task is queued
        // and run can report either outcome.
        super.callback = callback;
        threadExecutor.run(this);
    }
}
