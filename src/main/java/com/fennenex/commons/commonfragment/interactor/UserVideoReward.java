/*
 * Contract for rewarding a watched video. The callback receives a video location and amount, which
 * UserVideoRewardImpl and UserTicketsVideoRewardImpl pass back from their execute call.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.MetricData;
import com.fennenex.executor.Interactor;

public interface UserVideoReward extends Interactor {

    interface Callback extends Interactor.Callback {
        void onUserVideoRewarded(VideoLocation videoLocation, int amount);
    }

    void execute(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricData metricData, Callback callback);
}
