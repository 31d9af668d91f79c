/*
 * Interactor contract that takes only a callback, which gets either the JSON reply through
 * onAccelerateJob or a JSONException through onError.
 */
package com.fennenex.core.jobs.base.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONException;
import org.json.JSONObject;

public interface AccelerateJob extends Interactor {
    interface Callback extends Interactor.Callback {
        void onAccelerateJob(JSONObject response);

        void onError(JSONException e);
    }

    void execute(AccelerateJob.Callback callback);
}
