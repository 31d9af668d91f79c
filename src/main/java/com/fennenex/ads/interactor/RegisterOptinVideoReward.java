/*
 * Declares the reward-registration interactor: execute submits metric data, and its Callback adds
 * a success hook to the standard interactor callbacks.
 */
package com.fennenex.ads.interactor;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public interface RegisterOptinVideoReward extends Interactor {

    void execute(MetricData metricData, RegisterOptinVideoReward.Callback callback);

    /**
     * Server and connection errors arrive through the inherited methods.
     */
    interface Callback extends Interactor.Callback {
        void onRegisteredOptinVideoReward();
    }

    /**
     * No-op implementation of every callback method, so a caller can subclass it and override only
     * the events it cares about.
     */
    class DefaultCallback implements RegisterOptinVideoReward.Callback {
        @Override
        public void onRegisteredOptinVideoReward() {

        }

        @Override
        public void updateLevelUp() {

        }

        @Override
        public void launchPlanetLevelUp() {

        }

        @Override
        public void launchWorldCupPlanetLevelUp() {

        }

        @Override
        public void updateBuyMessage(BuyMessage buyMessage) {

        }

        @Override
        public void onStatusServerError(ServerResponse response) {

        }

        @Override
        public void onStatusServerError(JSONObject response) {

        }

        @Override
        public void onConnectionError(boolean error, String message) {

        }
    }
}
