/*
 * Runs reward registration on a worker thread: execute stores the metric data and callback, then
 * run posts to the subclass's URL and body, reports errors, and posts success to the main thread.
 */
package com.fennenex.ads.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.MetricData;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.Map;

import org.json.JSONObject;

public abstract class RegisterOptinVideoRewardImpl extends InteractorImpl implements RegisterOptinVideoReward {

    private RegisterOptinVideoReward.Callback callback;
    protected MetricData metricData;

    @Override
    public void run() {
        try{
            String response = Connect.getInstance().execute(obtainUrl(), obtainPost());
            updateData(response);

            JSONObject json = new JSONObject(response);
            // Status errors are reported for every parsed response; success follows only when
            // ErrorManager.check returns false.
            notifyStatusServerError(json);
            if(!ErrorManager.getInstance().check(json)){
                notifyOnRegisterOptinRewardSuccess();
            }
        } catch (Exception ex) {
            // Any failure, including a non-JSON response, is reported as a connection error with
            // the exception message.
            notifyOnConnectionError(ex.getMessage());
        }
    }

    protected void notifyOnRegisterOptinRewardSuccess() {
        mainThread.post(() -> callback.onRegisteredOptinVideoReward());
    }

    @Override
    public void execute(MetricData metricData, RegisterOptinVideoReward.Callback callback) {
        // Both the base class field and the typed field below are set; the typed one serves the
        // success notification.
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        threadExecutor.run(this);
    }

    protected abstract String obtainUrl();
    protected abstract Map<String, String> obtainPost();

}
