/*
 * Bus event holding the details of a video reward: where the video ran, the amount, a token, the
 * provider name and metric data.
 */
package com.fennenex.busevents.usernotifications;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.MetricData;

public class OnUserVideoReward {

    private int amount;
    private String securityToken;
    private String provider;
    private MetricData metricData;
    private VideoLocation videoLocation;


    /**
     * The video location comes first in the argument list but is stored like the others, as given.
     * References are kept without checks or copies, so null is passed through.
     */
    public OnUserVideoReward(VideoLocation videoLocation, int amount, String securityToken, String provider,  MetricData metricData) {
        this.amount = amount;
        this.securityToken = securityToken;
        this.provider = provider;
        this.metricData = metricData;
        this.videoLocation = videoLocation;
    }

    public int getAmount() {
        return amount;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getProvider() {
        return provider;
    }

    public MetricData getMetricData() {
        return metricData;
    }

    public VideoLocation getVideoLocation() {
        return videoLocation;
    }
}
