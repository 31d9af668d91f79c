/*
 * Sends "Jobs/cancelJob" from a runnable given to threadExecutor and reports the resulting job
 * list to a CancelJob.Callback. The raw response reaches the inherited updateData before the error
 * check. On success a JobsManager is built from the Jobs.jobs array, job players are refreshed and
 * onJobCancelled is posted through mainThread. A server "mensaje" or any thrown exception goes to
 * notifyOnConnectionError. execute stores the listener in both this class and the base class
 * before queuing.
 */
package com.fennenex.core.jobs.jobrunning.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.jobs.base.interactor.JobBaseInteractorImpl;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CancelJobImpl extends JobBaseInteractorImpl implements CancelJob {
    private CancelJob.Callback callback;

    @Override
    public void run() {
        try {
            String response = Connect.getInstance().execute("Jobs/cancelJob", null);
            updateData(response);
            JSONObject res = new JSONObject(response);
            if (!ErrorManager.isError(res)) {
                JSONArray jobsJson = Data.getInstance(res).getJSONObject("Jobs").getJSONArray("jobs").toJSONArray();
                final JobsManager jobsManager = new JobsManager(jobsJson);
                updateJobsPlayers(jobsManager);
                notifyJobCancelled(jobsManager);
            } else {
                notifyOnConnectionError(Data.getInstance(res).getString("mensaje").toString());
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyJobCancelled(final JobsManager jobsManager) {
        mainThread.post(() -> callback.onJobCancelled(jobsManager));
    }

    @Override
    public void execute(CancelJob.Callback callback) {
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }
}
