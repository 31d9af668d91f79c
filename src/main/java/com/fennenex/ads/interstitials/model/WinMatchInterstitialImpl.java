/*
 * Runs the same load, show and reload cycle as the AdMob wrapper on the Google Mobile Ads
 * interstitial API, using the caller's unit id in every build. Here requestNewInterstitial loads
 * whenever the Activity is alive, even if an ad is held, so the last load to finish sets the
 * field. The capping record is written from the click callback, not when the ad shows. A failed
 * show only calls the base class. Metrics and capping are both tagged "admob".
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.metrics.Metrics;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

public class WinMatchInterstitialImpl implements Interstitial {
    private String unitId;
    /**
     * Set by each successful load and cleared on dismissal or on a failed load; isLoaded and show
     * read it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by show and read only by onAdClicked to key the capping record.
     */
    private AdAction adAction;
    /**
     * Held weakly so this object does not keep a finished Activity alive.
     */
    private WeakReference<Activity> weakActivity;

    public WinMatchInterstitialImpl(String unitId, Activity activity) {
        this.weakActivity = new WeakReference<>(activity);
        this.unitId = unitId;
        //Request new interstitial as soon as we fetch it
        requestNewInterstitial(AdAction.UNKNOWN);
    }

    @Override
    public void requestNewInterstitial(AdAction adPlacement) {
        // Without a live Activity the request is dropped and no retry is scheduled.
        if (weakActivity.get() == null) return;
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
                        // Because the field is shared, a failed load also drops any ad held from
                        // an earlier load.
                        interstitialAd = null;
                    }
                });
    }

    private FullScreenContentCallback obtainFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Only the base call runs, so the ad stays in the field, no reload starts, and
                // isLoaded still reports true.
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // interstitialAd is cleared here, so isLoaded() stays false until the new load
                // completes.
                interstitialAd = null;
                // requestNewInterstitial ignores its argument, so UNKNOWN here has no effect on
                // the load.
                requestNewInterstitial(AdAction.UNKNOWN);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                // Falls back to UNKNOWN for a null placement; a shown ad counts towards capping
                // only when the user clicks it.
                if (adAction == null) adAction = AdAction.UNKNOWN;
                AdsCappingManager.getInstance().setPlacementShown(adAction, "admob", "interstitial");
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
        // Reported under network "admob", the same tag the click callback uses for capping.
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
