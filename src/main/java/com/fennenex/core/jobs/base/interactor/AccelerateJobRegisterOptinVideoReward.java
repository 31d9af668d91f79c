/*
 * Interactor contract that takes metric data and a job id. Its callback gets the JSON reply
 * through onAccelerateJobRegisterOptinVideoReward and declares no error method of its own.
 */
package com.fennenex.core.jobs.base.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public interface AccelerateJobRegisterOptinVideoReward extends Interactor {
    interface Callback extends Interactor.Callback {
        void onAccelerateJobRegisterOptinVideoReward(JSONObject response);
    }

    void execute(MetricData metricData, AccelerateJobRegisterOptinVideoReward.Callback callback, int jobId);
}
