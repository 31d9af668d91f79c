/*
 * Contract for the app's ad layer. It caches ads, takes lifecycle events from an Activity,
 * launches offer walls and sends offer-wall events, shows interstitials for an AdAction, and loads
 * rewarded videos for a VideoLocation with attachable VideoCallbacks. It also exposes X3M
 * initialization state and a callback for it, refreshes networks from an AdsManager, and returns
 * its InterstitialManager.
 */
package com.fennenex.ads.fmads;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.interstitials.InterstitialManager;
import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.tapjoy.TapjoyEvent;

public interface FMAds {

    void cache(Activity activity, boolean fullCache);

    void launchAppLaunch();

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onDestroy();

    void launchTapjoyOfferWall(TapjoyEvent tapjoyEvent);

    void launchSupersonicOfferWall();

    void sendTapjoyEvent(TapjoyEvent tapjoyEvent);

    void showInterstitialVideo(AdAction adAction);

    void attachCallbackX3MInitHome(AdsInitializedCallback adsInitializedCallback);

    Boolean hasX3MBeenInitialized();

    void attachVideoCallback(VideoCallback videoCallback);

    void detachVideoCallback(VideoCallback videoCallback);

    void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback);

    void preloadWeldeDor();

    void updateAdNetworks(AdsManager adsManager);

    InterstitialManager getInterstitialManager();
}
