/*
 * Declares an interactor that claims a cash reward for a watched opt-in video and signals success
 * through a callback that takes no arguments.
 */
package com.fennenex.core.shop.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

public interface CollectFreeCashOptinVideoReward extends Interactor
{
    interface Callback extends Interactor.Callback
    {
        void onCollectFreeCashOptinVideoReward();
    }

    void execute(MetricData metricData, CollectFreeCashOptinVideoReward.Callback callback, int amount, String signature, String provider);
}
