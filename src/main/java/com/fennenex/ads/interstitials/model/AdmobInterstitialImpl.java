/*
 * Wraps a Google Mobile Ads InterstitialAd so that at most one ad is held and a new one is fetched
 * after each use. The constructor starts the first load. The load callback stores the ad and
 * attaches the full-screen callback, which clears the field and reloads after dismissal or a
 * failed show. Once the ad is on screen, that callback records the AdAction with
 * AdsCappingManager. isLoaded just tests whether the field holds an ad, and the Activity is held
 * weakly, so loading stops once it has been collected.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.compat.Compatibility;
import com.fennenex.metrics.Metrics;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

public class AdmobInterstitialImpl implements Interstitial {
    private String unitId;
    /**
     * Non-null only between a successful load and the next dismissal or failed show; isLoaded and
     * show test it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by show before the ad opens, then read by the shown callback to key the capping record.
     */
    private AdAction adAction;
    /**
     * Held weakly so this object does not keep a finished Activity alive.
     */
    private WeakReference<Activity> weakActivity;

    public AdmobInterstitialImpl(String unitId, Activity activity) {
        this.weakActivity = new WeakReference<>(activity);
        // When Compatibility.debuggable is set, a fixed unit id replaces the one the caller
        // passed.
        if (Compatibility.debuggable) {
            this.unitId = "ca-app-pub-3940256099942544/1033173712";
        } else {
            this.unitId = unitId;
        }
        //Request new interstitial as soon as we fetch it
        requestNewInterstitial(AdAction.UNKNOWN);
    }

    @Override
    public void requestNewInterstitial(AdAction adPlacement) {
        // A held ad blocks the load, so repeated calls never replace a ready ad; without a live
        // Activity there is nothing to load into and no retry is scheduled.
        if (weakActivity.get() == null || interstitialAd != null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(weakActivity.get(), unitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd newInterstitialAd) {
                        interstitialAd = newInterstitialAd;
                        interstitialAd.setFullScreenContentCallback(obtainFullScreenContentCallback());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    private FullScreenContentCallback obtainFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // The field must be cleared before reloading, because requestNewInterstitial
                // returns early while an ad is still held.
                interstitialAd = null;
                requestNewInterstitial(adAction);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Falls back to UNKNOWN so that a null placement still produces a capping record.
                if (adAction == null) adAction = AdAction.UNKNOWN;
                AdsCappingManager.getInstance().setPlacementShown(adAction, "admob", "interstitial");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Same order as after a failed show: the null must come first or the held-ad guard
                // would skip the reload; requestNewInterstitial does not use its argument.
                interstitialAd = null;
                requestNewInterstitial(AdAction.UNKNOWN);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        };
    }

    @Override
    public void show(AdAction adPlacement) {
        adAction = adPlacement;
        // With no ad held this silently does nothing and does not start a load.
        if (interstitialAd == null) return;
        interstitialAd.show(weakActivity.get());
    }

    @Override
    public boolean isLoaded() {
        return (interstitialAd != null);
    }

    @Override
    public void setPlacement(Object adAction, String network, String adType) {
        AdsCappingManager.getInstance().setPlacementShown(adAction, network, adType);
    }

    @Override
    public void sendRequestMetric(AdAction adPlacement) {
        // Reported under network "admob", the same tag the shown callback uses for capping.
        Metrics.getInstance().sendAdRequest(adPlacement.getId(), "admob", "interstitial");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }
}
