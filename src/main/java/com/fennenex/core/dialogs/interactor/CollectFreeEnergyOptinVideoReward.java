/*
 * Contract for claiming a video energy reward: execute takes the metrics data, energy amount,
 * token and ad provider, and Callback reports success.
 */
package com.fennenex.core.dialogs.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

public interface CollectFreeEnergyOptinVideoReward extends Interactor {
    void execute(MetricData data, Callback callback, int energy, String metricsToken, String adsProvider);

    interface Callback extends Interactor.Callback{
        void onCollectFreeEnergyOptinVideoReward();
    }
}
