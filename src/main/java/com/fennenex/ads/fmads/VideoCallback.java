/*
 * Receives rewarded-video outcomes: a video was picked to show, none could be shown, or a reward
 * was earned.
 */
package com.fennenex.ads.fmads;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.MetricData;

public interface VideoCallback {
    void onVideoLoaded();
    void onError();
    void onReward(VideoLocation videoLocation, String rewardType, String network, MetricData metricData);
}
