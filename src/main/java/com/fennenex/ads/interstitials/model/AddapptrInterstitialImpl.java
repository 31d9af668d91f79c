/*
 * Adapts an AddApptr FullscreenPlacement to the Interstitial interface, with loading and readiness
 * left to the placement. requestNewInterstitial only records the AdAction. show records the
 * placement with AdsCappingManager under "aatkit"/"interstitial" only when the placement reports
 * it showed. Lifecycle callbacks do nothing and back presses are never consumed.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.metrics.Metrics;
import com.intentsoftware.addapptr.FullscreenPlacement;

public class AddapptrInterstitialImpl implements Interstitial {
    private FullscreenPlacement fullscreenPlacement;
    /**
     * Last AdAction passed to requestNewInterstitial or show; it becomes the capping key when a
     * show succeeds.
     */
    private AdAction adAction;

    public AddapptrInterstitialImpl(FullscreenPlacement fullscreenPlacement) {
        this.fullscreenPlacement = fullscreenPlacement;
    }

    @Override
    public void requestNewInterstitial(AdAction adPlacement) {
        adAction = adPlacement;
    }

    @Override
    public void show(AdAction adPlacement) {
        adAction = adPlacement;
        // A false result from the placement skips the capping record, so only displays it reports
        // as shown are counted.
        if (fullscreenPlacement.show()){
            AdsCappingManager.getInstance().setPlacementShown(adAction, "aatkit", "interstitial");
        }
    }

    @Override
    public boolean isLoaded() {
        return fullscreenPlacement.hasAd();
    }

    @Override
    public void setPlacement(Object adAction, String network, String adType) {
        AdsCappingManager.getInstance().setPlacementShown(adAction, network, adType);
    }

    @Override
    public void sendRequestMetric(AdAction adPlacement) {
        // Reported under network "aatkit", the same tag show uses for capping.
        Metrics.getInstance().sendAdRequest(adPlacement.getId(), "aatkit", "interstitial");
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
