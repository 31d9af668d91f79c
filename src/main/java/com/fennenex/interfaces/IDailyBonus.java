package com.fennenex.interfaces;

import android.view.View;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.MetricData;

/**
 * Host of the daily bonus layer: builds and shows the layer and handles its rewards and videos.
 */
public interface IDailyBonus {
	View setupDailyView();

	void setLayer(View dailyLayer);

	void getReward(Runnable extraReward);

	void getExtraBonus(VideoLocation videoLocation, VideoCallback videoCallback);

	void registerOptionVideoReward(MetricData metricData, VideoCallback videoCallback);

	void onVideoRewardError(VideoCallback videoCallback);

	void launchFirstSequence();

	void close();
}
