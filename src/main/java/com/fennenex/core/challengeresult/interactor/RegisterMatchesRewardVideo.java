package com.fennenex.core.challengeresult.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Registers a watched match reward video for the given reward.
 */
public interface RegisterMatchesRewardVideo extends Interactor {
    interface Callback extends Interactor.Callback {
        void onRegisterMatchesRewardVideo(JSONObject jsonResponse);
    }

    void execute(MetricData metricData, Callback callback, int reward);
}
