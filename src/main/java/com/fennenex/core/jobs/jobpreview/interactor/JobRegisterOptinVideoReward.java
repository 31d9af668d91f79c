/*
 * Contract for registering a job's reward video: execute takes the metric data, the callback and
 * then the job id, and the callback receives the raw JSON response.
 */
package com.fennenex.core.jobs.jobpreview.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public interface JobRegisterOptinVideoReward extends Interactor {
    interface Callback extends Interactor.Callback {
        void onJobRegisterOptinVideoReward(JSONObject response);
    }

    void execute(MetricData metricData, JobRegisterOptinVideoReward.Callback callback, int jobId);
}
