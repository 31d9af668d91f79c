/*
 * Loads and shows a rewarded ad from the Google Mobile Ads SDK for one activity. cache() starts a
 * load, and the load callback stores the ad and hooks a full-screen callback that clears it and
 * loads again after dismissal. showIfPossible() either shows the stored ad or starts a load and
 * reports false. During a show, the reward listener sends metrics to the attached VideoCallbacks
 * and then removes the queued ones.
 */
package com.fennenex.ads.fmads;

import android.app.Activity;
import android.os.Bundle;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.compat.Compatibility;
import com.fennenex.data.MetricData;
import com.fennenex.tools.Functions;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AdmobRewardedVideoAd {
    private AdsManager adsManager;
    @Nullable
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    /**
     * Held weakly so this object does not keep the activity alive; once the activity is collected,
     * cache() and show() do nothing.
     */
    private final WeakReference<Activity> weakActivity;
    private final String rewardedVideoUnitId;
    private final String admobSecurityToken;
    private final AdRequest adRequest;
    private final List<VideoCallback> callbacks;
    private final List<VideoCallback> callbacksToRemove;

    public AdmobRewardedVideoAd(Activity context, String rewardedVideoUnitId, String admobSecurityToken) {
        weakActivity = new WeakReference<>(context);

        // Debuggable builds ignore the unit id argument.
        if (Compatibility.debuggable) {
            this.rewardedVideoUnitId = "ca-app-pub-3940256099942544/5224354917"; // Test RewardedVideoAd Ad Unit. Android ID
        } else {
            this.rewardedVideoUnitId = rewardedVideoUnitId;
        }

        this.admobSecurityToken = admobSecurityToken;

        // Built once and reused for every load.
        adRequest = obtainNewAdRequest();
        callbacks = new ArrayList<>();
        callbacksToRemove = new ArrayList<>();
        adsManager = AdsManagerSingleton.getInstance();

        // Loading starts right away, so an ad may be ready by the first showIfPossible() call.
        cache();
    }

    private AdRequest obtainNewAdRequest() {
        final Bundle extras = new Bundle();
        // Passed to the AdMob adapter as its network extras.
        extras.putBoolean("_noRefresh", true);
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    public void cache() {
        if (weakActivity.get() == null)
            return;

        if (!adsManager.getAdmobConfig().isEnable()) return;

        final RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(obtainFullScreenContentCallback());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field makes isLoaded() false, so the next showIfPossible() starts
                // another load.
                rewardedAd = null;
            }
        };

        RewardedAd.load(weakActivity.get(), rewardedVideoUnitId, adRequest, rewardedAdLoadCallback);
    }

    public boolean isLoaded() {
        // Checks only that an ad is stored; the enabled flag is checked later, in show().
        return rewardedAd != null;
    }

    private boolean show(final VideoLocation videoLocation) {
        if (weakActivity.get() == null)
            return false;

        if (rewardedAd == null)
            return false;

        if (!adsManager.getAdmobConfig().isEnable())
            return false;

		final Activity activity = weakActivity.get();

		// Called when user should be rewarded.
		rewardedAd.show(activity, rewardItem -> {
			// Runs when the SDK grants the reward, after show() has returned, and uses the
			// location passed to show().
			Functions.myLog("zzzads", "onRewarded: " + rewardItem.getAmount());

			final MetricData metricData = new MetricData();
			metricData.setAdType("videos");
			metricData.setNetwork("admob");
			metricData.setPlacement(videoLocation.getId());
			metricData.setThirdPartyNetwork(obtainMediationAdapterClassName());

			for (final VideoCallback callback : callbacks) {
				callback.onReward(videoLocation, admobSecurityToken, "admob", metricData);
			}

			removeCallbacks();
		});

        // Capping is recorded as soon as the show is requested, whether or not the user later
        // earns the reward.
        AdsCappingManager.getInstance().setPlacementShown(videoLocation, "admob", "videos");

        return true;
    }

    private String obtainMediationAdapterClassName() {
        if (rewardedAd == null)
            return "";

        // Reads the ad stored at reward time, not one captured at show time; with no ad stored it
        // returns an empty string.
        return rewardedAd.getResponseInfo().getMediationAdapterClassName();
    }

    public boolean showIfPossible(VideoLocation videoLocation) {
        if(!isLoaded()){
            cache();
            return false;
        }

        return show(videoLocation);
    }

    private FullScreenContentCallback obtainFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Only dismissal clears the ad and loads the next one; the other callbacks leave
                // the state unchanged.
                rewardedAd = null;
                cache();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

            }

            @Override
            public void onAdShowedFullScreenContent() {

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {

            }
        };
    }

	public synchronized void attachVideoCallback(final VideoCallback callback) {
		// Attaching also queues the callback for removal, so after the next reward dispatch it is
		// dropped and must be attached again.
		detachVideoCallback(callback);

		callbacks.add(callback);
	}

    public synchronized void detachVideoCallback(final VideoCallback callback) {
        // Removal waits until rewards are dispatched, so the dispatch loop does not remove from
        // the list it is iterating.
        callbacksToRemove.add(callback);
    }

    private void removeCallbacks() {
        for (final VideoCallback callback : callbacksToRemove) {
            callbacks.remove(callback);
        }
        callbacksToRemove.clear();
    }
}
