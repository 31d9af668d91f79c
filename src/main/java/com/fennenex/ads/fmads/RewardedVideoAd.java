/*
 * Contract for one rewarded-video source: lifecycle hooks from the host Activity, callback
 * registration, a readiness check, a show request for a location, and reporting of shown
 * placements and ad requests.
 */
package com.fennenex.ads.fmads;

import android.app.Activity;

import com.fennenex.ads.model.VideoLocation;

public interface RewardedVideoAd {
    void onResume(Activity activity);
    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void attachVideoCallback(VideoCallback videoCallback);

    void detachVideoCallback(VideoCallback videoCallback);

    boolean isLoaded();

    boolean showIfPossible(VideoLocation videoLocation);

    void setPlacement(Object videoLocation, String network, String adType);

    void sendAdRequestMetric();
}
