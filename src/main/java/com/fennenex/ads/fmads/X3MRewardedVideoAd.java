/*
 * Wraps one rewarded ad placement from the xmediator SDK. The constructor starts a load, failed
 * loads retry on a background timer whose delay doubles, and each dismissal or show failure starts
 * a fresh load. Activity lifecycle calls gate retries, so a retry that comes due while paused is
 * held until onResume. Callers register VideoCallback listeners, and a reward goes to every
 * listener attached at that moment; detaching during a show is deferred until dismissal.
 * Impressions are reported to capping and attribution, and every load sends a request metric
 * tagged with the current location.
 */
package com.fennenex.ads.fmads;

import android.app.Activity;
import android.util.Log;

import com.drabenex.xmediator.core.api.Rewarded;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.data.MetricData;
import com.fennenex.metrics.Metrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class X3MRewardedVideoAd implements RewardedVideoAd {

    private final String TAG = "X3MAdsRewarded";
    private final String NETWORK = "x3m";
    private final String AD_TYPE = "videos";

    private Rewarded video;
    private int loadAttempts;
    private String placementId;
    /**
     * Copy-on-write, so listener loops can keep iterating while attach, detach or clear change the
     * list.
     */
    private final List<VideoCallback> callbacks;
    /**
     * Callbacks detached while an ad is showing; they stay in callbacks until onDismissed calls
     * removeDetachedCallbacks.
     */
    private final List<VideoCallback> callbacksToRemove;
    private final Activity weakActivity;
    private VideoLocation videoLocation;
    private AdsManager adsManager;
    /**
     * Set when a scheduled retry fires while in background; onResume consumes it and loads.
     */
    private boolean isPendingRequest;
    private boolean onBackground;
    private boolean isShowing;
    /**
     * eCPM of the current load, zeroed on each new load and filled in by onLoaded.
     */
    private float ecpm;

    public X3MRewardedVideoAd(String placementId, Activity activity) {
        this.placementId = placementId;
        this.loadAttempts = 0;
        this.ecpm = 0;
        this.weakActivity = activity;
        // Must be set before loadVideo below, because sendAdRequestMetric reads
        // videoLocation.getId().
        this.videoLocation = VideoLocation.UNKNOWN;
        this.adsManager = AdsManagerSingleton.getInstance();
        this.callbacks = new CopyOnWriteArrayList<>();
        this.callbacksToRemove = new ArrayList<>();
        this.loadVideo();
    }

    @Override
    public void onResume(Activity activity) {
        this.onBackground = false;
        if (this.isPendingRequest) {
            this.isPendingRequest = false;
            this.loadVideo();
        }
    }

    @Override
    public void onPause(Activity activity) {
        this.onBackground = true;
    }

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    void loadVideo() {
        // Does nothing until the SDK is flagged initialized; otherwise the previous Rewarded is
        // destroyed and replaced, so one instance is live at a time.
        if (!AdsManagerSingleton.getInstance().x3mInitialized) return;
        if (this.video != null) {
            this.video.destroy();
        }
        this.ecpm = 0;
        this.video = Rewarded.create(this.weakActivity, this.placementId);
        this.video.setListener(getListener());
        this.video.load();
        sendAdRequestMetric();
    }

    // Exponential backoff between load retries, capped at 2^6 seconds
    private void loadVideoWithDelay() {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // Attempts are incremented before use: the 1st failure waits 2 s, then 4, 8, 16, 32, and
        // 64 s from the 6th on; onLoaded resets the count to 0.
        long delay = (long) Math.pow(2, Math.min(++this.loadAttempts, 6));
        // Runs on the UI thread; while in background it only flags the request so onResume
        // performs the load.
        scheduler.schedule(() -> this.weakActivity.runOnUiThread(() -> {
            if (this.onBackground) {
                this.isPendingRequest = true;
                return;
            }
            this.loadVideo();
        }), delay, TimeUnit.SECONDS);
        // Under the default executor policy, shutdown lets the already scheduled delayed task
        // still run and then lets the thread end.
        scheduler.shutdown();
    }

    private Rewarded.Listener getListener() {
        return new Rewarded.Listener() {
            @Override
            public void onPrebiddingFinished(PrebiddingResults prebiddingResults) {
                Log.d(TAG, "Prebidding finished");
            }

            @Override
            public void onLoaded(LoadResult loadResult) {
                Log.d(TAG, "Loaded!");
                loadAttempts = 0;
                try {
                    // successResultOrNull() may yield null; requireNonNull turns that into an
                    // exception, so ecpm falls back to 0.
                    ecpm = Objects.requireNonNull(loadResult.successResultOrNull()).getInformation().getEcpm();
                } catch (Exception ignore) {
                    ecpm = 0;
                }
            }

            @Override
            public void onFailedToLoad(LoadError loadError, LoadResult loadResult) {
                Log.d(TAG, "Failed to load. Reason: " + loadError.getMessage());
                loadVideoWithDelay();
            }

            @Override
            public void onFailedToShow(ShowError showError) {
                Log.d(TAG, "Failed to show. Reason: " + showError.getMessage());
                isShowing = false;
                // Only the first callback receives onError, then all callbacks are cleared; with
                // none attached nothing is notified.
                for (VideoCallback callback : callbacks) {
                    callback.onError();
                    removeAllCallbacks();
                    break;
                }
                loadVideo();
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
                Log.d(TAG, "Impression with revenue: " + impressionData.getRevenue());
                Log.d(TAG, "Impression network: " + impressionData.getNetworkName());
                // Records the showing location for capping under the x3m network and videos type.
                setPlacement(videoLocation, NETWORK, AD_TYPE);
                AttributionManager.getInstance().trackEvent("ad_view");
                AttributionManager.getInstance().trackX3mRevenue(impressionData);
            }

            @Override
            public void onShowed() {
                Log.d(TAG, "Was shown!");
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "Was clicked!");
            }

            @Override
            public void onDismissed() {
                Log.d(TAG, "Was dismissed!");
                isShowing = false;
                // Pending detaches are applied only now, after the ad closes.
                removeDetachedCallbacks();
                loadVideo();
            }

            @Override
            public void onEarnedReward() {
                Log.d(TAG, "Earned reward!");
                onUserEarnedIncentive();
            }
        };
    }

    public void onUserEarnedIncentive() {
        if (videoLocation == null) {
            videoLocation = VideoLocation.UNKNOWN;
        }
        MetricData metricData = new MetricData();
        metricData.setAdType(AD_TYPE);
        metricData.setNetwork(NETWORK);
        metricData.setThirdPartyNetwork(NETWORK);
        // The enum name is lowercased, e.g. UNKNOWN becomes "unknown".
        metricData.setPlacement(videoLocation.name().toLowerCase());
        // Every callback still in the list gets the reward, including ones detached during this
        // show, along with the security token from the x3m config.
        for (VideoCallback videoCallback : this.callbacks) {
            videoCallback.onReward(videoLocation, adsManager.getX3mConfig().getSecurityToken(),
                    NETWORK, metricData);
        }
    }

    @Override
    public boolean isLoaded() {
        return this.video != null && this.video.isReady();
    }

    @Override
    public boolean showIfPossible(VideoLocation videoLocation) {
        // Returns false when x3m is disabled in config; the location is recorded whenever a
        // Rewarded exists, even if not ready yet, so the next load metric uses it.
        if (!adsManager.getX3mConfig().isEnable()) return false;
        if (this.video != null) {
            this.videoLocation = videoLocation;
            if (this.video.isReady()) {
                this.isShowing = true;
                this.video.show(this.weakActivity);
                return true;
            }
        }
        return false;
    }

    @Override
    public void attachVideoCallback(VideoCallback videoCallback) {
        // Cancels any pending detach and removes then re-adds, so the same callback is never held
        // twice and it moves to the end.
        this.callbacksToRemove.remove(videoCallback);
        this.callbacks.remove(videoCallback);
        this.callbacks.add(videoCallback);
    }

    @Override
    public void detachVideoCallback(VideoCallback videoCallback) {
        this.callbacksToRemove.add(videoCallback);
        // While showing, removal waits for onDismissed, so the callback still receives the reward.
        if (!this.isShowing) {
            removeDetachedCallbacks();
        }
    }

    void removeDetachedCallbacks() {
        for (VideoCallback callback : this.callbacksToRemove) {
            this.callbacks.remove(callback);
        }
        this.callbacksToRemove.clear();
    }

    void removeAllCallbacks() {
        this.callbacks.clear();
    }

    @Override
    public void setPlacement(Object videoLocation, String network, String adsType) {
        AdsCappingManager.getInstance().setPlacementShown(videoLocation, network, adsType);
    }

    @Override
    public void sendAdRequestMetric() {
        // Uses the location from the latest showIfPossible call that found a Rewarded, or UNKNOWN
        // before any.
        Metrics.getInstance().sendAdRequest(videoLocation.getId(), NETWORK, AD_TYPE);
    }
}
