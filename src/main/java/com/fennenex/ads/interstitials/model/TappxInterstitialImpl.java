/*
 * Wraps one Tappx interstitial: it loads on construction, reloads after each dismissal, and
 * retries failed loads after a growing delay. The SDK listener updates the shared fields
 * loadAttempts and ecpm, and reads adAction, which show() sets so that the shown callback records
 * the right placement. onPause and onResume toggle onBackground, so a retry that fires while the
 * activity is away is parked in isPendingRequest and run on resume.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.metrics.Metrics;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TappxInterstitialImpl implements Interstitial {
    private final String TAG = "TappxAdsInterstitial";
    private final String NETWORK = "Tappx";
    private final String AD_TYPE = "interstitial";
    /**
     * Held weakly so the wrapper does not keep the activity alive; once it is collected, no new
     * load is started.
     */
    private WeakReference<Activity> weakActivity;
    private TappxInterstitial interstitial;
    private AdAction adAction;
    /**
     * Price reported by the last successful load; 0 while loading or when no price is given.
     */
    private float ecpm;
    private boolean onBackground;
    private boolean isPendingRequest;
    private String key;
    private String endpoint;
    private int loadAttempts;

    public TappxInterstitialImpl(Activity context, String key, String endpoint) {
        this.key = key;
        this.endpoint = endpoint;
        loadAttempts = 0;
        ecpm = 0;
        weakActivity = new WeakReference<>(context);
        adAction = AdAction.UNKNOWN;
        requestNewInterstitial(adAction);
    }

    @Override
    public void requestNewInterstitial(AdAction action) {
        // Without an activity no load is made and no request metric is sent.
        if (weakActivity.get() == null) return;
        // The previous ad is destroyed before replacement so only one Tappx ad object is alive per
        // wrapper.
        if(interstitial != null){
            interstitial.destroy();
        }
        ecpm = 0;
        interstitial = new TappxInterstitial(weakActivity.get(), key);
        interstitial.setListener(getListener());
        AdRequest request = new AdRequest();
        request.setEndpoint(endpoint);
        interstitial.loadAd(request);
        sendRequestMetric(action);
    }

    private void requestNewInterstitialWithDelay() {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // Delay in seconds is 2^min(attempts, 6), so never over 64 s. Attempt 1 waits 2 s and
        // attempt 6 onwards waits 64 s. loadAttempts goes back to 0 on a successful load.
        long delay = Math.min(++loadAttempts, 6);
        delay = (long) Math.pow(2, delay);
        // The retry is posted to the main looper so the new ad is created on the UI thread.
        scheduler.schedule(() -> new Handler(Looper.getMainLooper()).post(() -> {
            // Defer the retry until the activity is resumed
            if (onBackground) {
                isPendingRequest = true;
                return;
            }
            requestNewInterstitial(adAction);
        }), delay, TimeUnit.SECONDS);
        // Shutting down right after scheduling still lets the one delayed task run by default, and
        // lets the thread end afterwards.
        scheduler.shutdown();
    }

    private TappxInterstitialListener getListener() {
        return new TappxInterstitialListener() {
            @Override
            public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
                Log.d(TAG, "Loaded!");
                loadAttempts = 0;
                try {
                    // A missing price makes requireNonNull throw, which is caught and leaves ecpm
                    // at 0.
                    ecpm = Objects.requireNonNull(tappxInterstitial.getCPMPrice()).floatValue();
                } catch (Exception e){
                    ecpm = 0;
                }
            }

            @Override
            public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError e) {
                Log.d(TAG, "Failed to load. Reason: " + e.name());
                requestNewInterstitialWithDelay();
            }

            @Override
            public void onInterstitialShown(TappxInterstitial tappxInterstitial) {
                Log.d(TAG, "Was shown!");
                // Uses the action stored by show(), so the placement recorded with the capping
                // manager is the one the caller asked for.
                setPlacement(adAction, NETWORK, AD_TYPE);
            }

            @Override
            public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {
                Log.d(TAG, "Was clicked!");
            }

            @Override
            public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {
                Log.d(TAG, "Was dismissed!");
                // Reloading right after dismissal keeps an ad ready for the next show() and sends
                // a request metric with the last shown action.
                requestNewInterstitial(adAction);
            }
        };
    }

    @Override
    public void show(AdAction adAction){
        // Does nothing when not ready, leaving adAction unchanged.
        if(interstitial.isReady()){
            this.adAction = adAction;
            interstitial.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitial.isReady();
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        onBackground = false;
        // Runs the retry that fired while paused, once, using the last stored action.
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
