/*
 * The caller supplies the watch's MetricData; the raw JSON response comes back unparsed through
 * onDailyBonusRegisterOptinVideoReward.
 */
package com.fennenex.core.home.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Registers a watched daily-bonus reward video.
 */
public interface DailyBonusRegisterOptinVideoReward extends Interactor {
    interface Callback extends Interactor.Callback {
        void onDailyBonusRegisterOptinVideoReward(JSONObject response);
    }

    void execute(MetricData metricData, Callback callback);
}
