/*
 * Wraps a rewarded video placement. show() records the placement for capping when the SDK reports
 * it shown, and onUserEarnedIncentive() reports the reward with metrics to every attached
 * VideoCallback. The location passed to show() is kept so the later reward can name it. While the
 * config is disabled, isLoaded() returns false and show() returns at once.
 */
package com.fennenex.ads.fmads;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.MetricData;
import com.intentsoftware.addapptr.RewardedVideoPlacement;

import java.util.ArrayList;
import java.util.List;

public class AddapptrRewardedVideoAd {
	private RewardedVideoPlacement rewardedVideoPlacement;
	private List<VideoCallback> callbacks;
	private List<VideoCallback> callbacksToRemove;
	private VideoLocation videoLocation;
	private boolean userEarnedIncentive = false;
	private AdsManager adsManager;
	
	public AddapptrRewardedVideoAd(RewardedVideoPlacement rewardedVideoPlacement) {
		adsManager = AdsManagerSingleton.getInstance();
		callbacks = new ArrayList<>();
		callbacksToRemove = new ArrayList<>();
		this.rewardedVideoPlacement = rewardedVideoPlacement;
		videoLocation = VideoLocation.UNKNOWN;
	}
	
	public boolean isLoaded() {
		if(!adsManager.getAddapptrConfig().isEnable()) return false;
		
		return rewardedVideoPlacement.hasAd();
	}

	public void show(VideoLocation videoLocation) {
		if(!adsManager.getAddapptrConfig().isEnable()) return;
		
		this.videoLocation = videoLocation;
		
		final boolean adShown = rewardedVideoPlacement.show();
		// Capping is recorded only when show() returns true, not when the reward arrives.
		if(adShown) AdsCappingManager.getInstance().setPlacementShown(videoLocation, "aatkit", "videos");
	}

	public synchronized void attachVideoCallback(final VideoCallback callback){
		// Attaching also queues the callback for removal, so each attached callback is dropped
		// after the next reward dispatch.
		detachVideoCallback(callback);
		
		callbacks.add(callback);
	}
	
	/**
	 * Detaching only queues the callback; the queue is applied after the reward loop, so removal
	 * happens after dispatch rather than during it.
	 */
	public synchronized void detachVideoCallback(final VideoCallback callback){
		callbacksToRemove.add(callback);
	}
	
	private void removeCallbacks(){
		for(final VideoCallback callback: callbacksToRemove){
			callbacks.remove(callback);
		}
		callbacksToRemove.clear();
	}
	
	public void onUserEarnedIncentive(){
		// Covers show() having been given null; otherwise the location is whatever the last show()
		// set, or UNKNOWN.
		if(videoLocation == null) videoLocation = VideoLocation.UNKNOWN;
		
		userEarnedIncentive = true;
		final MetricData metricData = new MetricData();
		metricData.setAdType("videos");
		metricData.setNetwork("aatkit");
		metricData.setThirdPartyNetwork("aatkit");
		metricData.setPlacement(videoLocation.name().toLowerCase());
		for(final VideoCallback callback: callbacks){
			callback.onReward(videoLocation, adsManager.getAddapptrConfig().getSecurityToken(), "AATKit", metricData);
		}
		
		removeCallbacks();
	}
}
