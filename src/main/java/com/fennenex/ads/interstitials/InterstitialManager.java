/*
 * Picks one loaded interstitial, Tappx before X3M, and shows it only when no tutorial layer is on
 * screen and the capping manager allows the action. The wrappers are built at construction from
 * the AdsManager configuration and load themselves straight away, reloading after dismissal.
 * Activity lifecycle calls are forwarded to every wrapper so that their delayed retries wait for
 * the activity to be resumed.
 */
package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.model.TappxInterstitialImpl;
import com.fennenex.ads.interstitials.model.X3MInterstitialImpl;
import com.fennenex.ads.model.AdAction;
import com.fennenex.core.tutorial.TutorialManager;

import java.util.ArrayList;

public class InterstitialManager {
    /**
     * Tappx wrappers, checked first in show(); holds at most one entry, added when the Tappx
     * config is enabled.
     */
    private ArrayList<Interstitial> collectionTappx = new ArrayList<>();
    /**
     * X3M wrappers, used only when no Tappx wrapper is loaded; holds at most one entry.
     */
    private ArrayList<Interstitial> collection = new ArrayList<>();

    private AdsCappingManager adsCappingManager;
    private AdsManager adsManager;
    private AdAction lastAdAction;
    Activity activity;

    public InterstitialManager(AdsManager adsManager, Activity context) {
        adsCappingManager = AdsCappingManager.getInstance();
        this.adsManager = adsManager;
        this.activity = context;
        if(adsManager.getTappxConfig().isEnable()) {
            collectionTappx.add(new TappxInterstitialImpl(context, adsManager.getTappxConfig().getInterstitialKey(), adsManager.getTappxConfig().getEndpoint()));
        }
        // X3M needs both the enable flag and a non-empty interstitial id; with an empty id no
        // wrapper is built, so show() can only use Tappx.
        if(adsManager.getX3mConfig().isEnable() && !adsManager.getX3mConfig().getInterstitialId().isEmpty()) {
            collection.add(new X3MInterstitialImpl(adsManager.getX3mConfig().getInterstitialId(), context));
        }
    }

    /**
     * Asks every X3M wrapper for a fresh load with UNKNOWN as the action, which also sends one
     * request metric per wrapper; Tappx wrappers are not touched.
     */
    public void preloadWeldeDor() {
        for (Interstitial interstitial : collection) {
            interstitial.requestNewInterstitial(AdAction.UNKNOWN);
        }
    }

    public void show(AdAction adAction){
        // Tappx takes priority; fall back to the first loaded X3M interstitial
        Interstitial interstitial = null;
        boolean loaded = false;
        for (Interstitial i : collectionTappx) {
            if(!loaded){
                if(i.isLoaded()){
                    loaded = true;
                    interstitial = i;
                }
            }
        }
        if(!loaded){
            for (Interstitial i : collection) {
                if(!loaded){
                    if(i.isLoaded()){
                        loaded = true;
                        interstitial = i;
                    }
                }
            }
        }
        // Selection happens before these checks, so a loaded wrapper can be found even when the
        // tutorial or capping blocks the show; in that case nothing is shown and no metric is
        // sent.
        if(!TutorialManager.getInstance().hasLayerOnScreen()
                && adsCappingManager.hasToShowInterstitial(adAction)
                && interstitial != null){
            // The request metric is sent with the caller's action before showing, once per allowed
            // show attempt.
            interstitial.sendRequestMetric(adAction);
            if(interstitial.isLoaded()){
                lastAdAction = adAction;
                interstitial.show(adAction);
            }else{
                interstitial.requestNewInterstitial(adAction);
            }
        }
    }

    /**
     * Tappx list first, then the X3M list; the other lifecycle methods keep the same order.
     */
    public void onStart(Activity activity){
        for (Interstitial interstitial : collectionTappx) {
            interstitial.onStart(activity);
        }
        for (Interstitial interstitial : collection) {
            interstitial.onStart(activity);
        }
    }

    public void onResume(Activity activity){
        for (Interstitial interstitial : collectionTappx) {
            interstitial.onResume(activity);
        }
        for (Interstitial interstitial : collection) {
            interstitial.onResume(activity);
        }
    }

    public void onPause(Activity activity){
        for (Interstitial interstitial : collectionTappx) {
            interstitial.onPause(activity);
        }
        for (Interstitial interstitial : collection) {
            interstitial.onPause(activity);
        }
    }

    public void onStop(Activity activity){
        for (Interstitial interstitial : collectionTappx) {
            interstitial.onStop(activity);
        }
        for (Interstitial interstitial : collection) {
            interstitial.onStop(activity);
        }
    }

    public void onDestroy(Activity activity){
        for (Interstitial interstitial : collectionTappx) {
            interstitial.onDestroy(activity);
        }
        for (Interstitial interstitial : collection) {
            interstitial.onDestroy(activity);
        }
    }

    /**
     * Returns true if any wrapper in the X3M list reports handling the back press.
     */
    public boolean onBackPressed(){
        boolean handled = false;
        for (Interstitial interstitial : collection) {
            handled |= interstitial.onBackPressed();
        }
        boolean handled1 = false;
        for (Interstitial interstitial : collection) {
            handled1 |= interstitial.onBackPressed();
        }
        return handled || handled1;
    }



}
