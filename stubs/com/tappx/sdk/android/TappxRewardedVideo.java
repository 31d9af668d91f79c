// Stand-in for the Tappx ads SDK (not served by the registries here): shows no videos; every load
// reports no fill, so no reward is ever earned.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A rewarded video ad for one app key. */
public class TappxRewardedVideo {

    private TappxRewardedVideoListener listener;

    public TappxRewardedVideo(Context context, String appKey) {
    }

    public void setListener(TappxRewardedVideoListener listener) {
        this.listener = listener;
    }

    /** Reports no fill on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoLoadFailed(this, TappxAdError.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    /** The loaded ad's price; null, as nothing is ever loaded. */
    public Double getCPMPrice() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
