/*
 * Wraps one X3M mediation interstitial: it loads on construction, reloads after dismissal or a
 * failed show, and retries failed loads with a growing delay. Loads only start while the activity
 * is reachable and AdsManagerSingleton reports X3M as initialized. The listener resets
 * loadAttempts and stores ecpm on success, and on impression records the placement with the
 * capping manager and reports the view and revenue to attribution. show() stores the caller's
 * action for these callbacks, and onPause and onResume park a retry that fires in the background
 * until the activity returns.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.metrics.Metrics;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class X3MInterstitialImpl implements Interstitial {
    private final String TAG = "X3MAdsInterstitial";
    private final String NETWORK = "x3m";
    private final String AD_TYPE = "interstitial";

    /**
     * Weak so the activity can be collected; show() passes it to the SDK, and no new load starts
     * once it is gone.
     */
    private WeakReference<Activity> weakActivity;
    private com.drabenex.xmediator.core.api.Interstitial interstitial;
    private AdAction adAction;
    /**
     * Mediated eCPM from the last successful load; reset to 0 at each new request.
     */
    private float ecpm;
    private boolean onBackground;
    private boolean isPendingRequest;
    private String placementId;
    private int loadAttempts;

    public X3MInterstitialImpl(String placementId, Activity context) {

        this.placementId = placementId;
        loadAttempts = 0;
        ecpm = 0;
        weakActivity = new WeakReference<>(context);
        adAction = AdAction.UNKNOWN;
        requestNewInterstitial(adAction);
    }

    @Override
    public void requestNewInterstitial(AdAction action) {
        // When X3M is not initialized the call returns without loading, sending a metric or
        // scheduling a retry, so interstitial may stay null; show() and isLoaded() check for that.
        if (weakActivity.get() == null || !AdsManagerSingleton.getInstance().x3mInitialized) return;
        if(interstitial != null){
            // The old ad is destroyed first so the wrapper owns one SDK ad at a time.
            interstitial.destroy();
        }
        ecpm = 0;
        interstitial = com.drabenex.xmediator.core.api.Interstitial.create(weakActivity.get(), placementId);
        interstitial.setListener(getListener());
        interstitial.load();
        // A request metric goes out for every load, including automatic reloads with the last
        // shown action.
        sendRequestMetric(action);
    }
    private void requestNewInterstitialWithDelay() {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // Delay in seconds is 2^min(attempts, 6), so never over 64 s. Attempt 1 waits 2 s and
        // attempt 6 onwards waits 64 s. loadAttempts goes back to 0 in onLoaded.
        long delay = Math.min(++loadAttempts, 6);
        delay = (long) Math.pow(2, delay);
        // The retry is posted to the main looper so the SDK ad is recreated on the UI thread.
        scheduler.schedule(() -> new Handler(Looper.getMainLooper()).post(() -> {
            // Defer the retry until the activity is resumed
            if (onBackground) {
                isPendingRequest = true;
                return;
            }
            requestNewInterstitial(adAction);
        }), delay, TimeUnit.SECONDS);
        // Delayed tasks already scheduled still run after shutdown by default, and the thread then
        // ends.
        scheduler.shutdown();
    }

    private com.drabenex.xmediator.core.api.Interstitial.Listener getListener() {
        return new com.drabenex.xmediator.core.api.Interstitial.Listener() {


            @Override
            public void onPrebiddingFinished(PrebiddingResults prebiddingResults) {
                Log.d(TAG, "Prebidding finished");
            }

            @Override
            public void onLoaded(LoadResult loadResult) {
                Log.d(TAG, "Loaded!");
                loadAttempts = 0;
                try {
                    // successResultOrNull() returning null makes requireNonNull throw; the catch
                    // sets ecpm to 0.
                    ecpm = Objects.requireNonNull(loadResult.successResultOrNull()).getInformation().getEcpm();
                } catch (Exception e){
                    ecpm = 0;
                }
            }

            @Override
            public void onFailedToLoad(LoadError loadError, LoadResult loadResult) {
                Log.d(TAG, "Failed to load. Reason: " + loadError.getMessage());
                requestNewInterstitialWithDelay();
            }

            @Override
            public void onFailedToShow(ShowError showError) {
                Log.d(TAG, "Failed to show. Reason: " + showError.getMessage());
                // A failed show triggers a fresh load so the next show() has a new ad to use.
                requestNewInterstitial(adAction);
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
            public void onImpression(ImpressionData impressionData) {
                Log.d(TAG, "Impression with revenue: " + impressionData.getRevenue());
                Log.d(TAG, "Impression network: " + impressionData.getNetworkName());
                // The placement is recorded at impression rather than at onShowed, using the
                // action stored by show().
                setPlacement(adAction, NETWORK, AD_TYPE);
                AttributionManager.getInstance().trackEvent("ad_view");
                AttributionManager.getInstance().trackX3mRevenue(impressionData);
            }

            @Override
            public void onDismissed() {
                Log.d(TAG, "Was dismissed!");
                // Reloads after dismissal, reusing the last shown action for the request metric.
                requestNewInterstitial(adAction);
            }
        };
    }

    @Override
    public void show(AdAction adAction){
        // The null check covers the case where no load was ever started; when not ready the call
        // is ignored and adAction keeps its old value.
        if(interstitial != null && interstitial.isReady()){
            this.adAction = adAction;
            interstitial.show(weakActivity.get());
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        onBackground = false;
        // A retry that fired while paused runs once here, then the flag is cleared.
        if (isPendingRequest) {
            isPendingRequest = false;
            requestNewInterstitial(adAction);
        }
    }

    @Override
    public void onPause(Activity activity) {
        onBackground = true;
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void sendRequestMetric(AdAction action) {
        Metrics.getInstance().sendAdRequest(
                action.getId(),
                NETWORK,
                AD_TYPE
        );
    }

    @Override
    public void setPlacement(Object adAction, String network, String adType) {
        AdsCappingManager.getInstance()
                .setPlacementShown(adAction,
                        network,
                        adType);
    }

}
