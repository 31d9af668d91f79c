/*
 * Sends the job type to the shared Connect on the thread executor, rebuilds the job list from the
 * response and posts it to the callback on the main thread. updateData and the server status check
 * run before the list is read, and an error response ends the run after that status report. Any
 * exception is reported as a connection error.
 */
package com.fennenex.core.jobs.jobpreview.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.jobs.base.interactor.JobBaseInteractorImpl;
import com.fennenex.core.jobs.jobselector.model.JobType;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Interactor that starts the job of the given type with "Jobs/doJob" and returns the refreshed job
 * list, which then holds only the job under way.
 */
public class DoJobImpl extends JobBaseInteractorImpl implements DoJob {
    private DoJob.Callback callback;
    private JobType jobType;

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        // The type's numeric value, as a string, is the only request parameter.
        params.put("tipo", String.valueOf(jobType.getValue()));
        try {
            String response = Connect.getInstance().execute("Jobs/doJob", params);
            updateData(response);
            JSONObject res = new JSONObject(response);
            notifyStatusServerError(res);
            if (!ErrorManager.isError(res)) {
                JSONArray jobsJson = Data.getInstance(res).getJSONObject("Jobs").getJSONArray("jobs").toJSONArray();
                final JobsManager jobsManager = new JobsManager(jobsJson);
                // Runs on the worker thread, before the callback is posted.
                updateJobsPlayers(jobsManager);
                mainThread.post(() -> callback.onDoingJob(jobsManager));
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    @Override
    public void execute(JobType jobType, DoJob.Callback callback) {
        this.jobType = jobType;
        this.callback = callback;
        // Both callback fields get the same object, so the base class holds it too; run must start
        // only after this.
        super.callback = callback;
        threadExecutor.run(this);
    }
}
