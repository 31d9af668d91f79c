package com.fennenex.core.improve.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Registers a watched reward video that shortens a player's improvement.
 */
public interface ImprovePlayerRegisterOptinVideoReward extends Interactor {
    interface Callback extends Interactor.Callback {
        void onImprovePlayerRegisterOptinVideoReward(JSONObject response);
    }

    void execute(MetricData metricData, Callback callback, int footballerId, int footballerLevel);
}
