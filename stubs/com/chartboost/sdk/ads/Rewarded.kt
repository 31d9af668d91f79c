// Stand-in for the Chartboost ads SDK (not served by the registries here): no video ever fills; caching reports that no ad was found.
package com.chartboost.sdk.ads

import android.os.Handler
import android.os.Looper
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent

/** A rewarded video for one location. */
class Rewarded(val location: String, private val callback: RewardedCallback, val mediation: Mediation?) {
    fun isCached(): Boolean = false

    /** Reports no fill on the main thread. */
    fun cache() {
        Handler(Looper.getMainLooper()).post {
            callback.onAdLoaded(CacheEvent(), CacheError(CacheError.Code.NO_AD_FOUND))
        }
    }

    /** Shows the cached video; none ever is. */
    fun show() {
    }
}
