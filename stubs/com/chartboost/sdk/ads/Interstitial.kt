// Stand-in for the Chartboost ads SDK (not served by the registries here): no ad ever fills; caching reports that no ad was found.
package com.chartboost.sdk.ads

import android.os.Handler
import android.os.Looper
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent

/** A full-screen ad for one location. */
class Interstitial(val location: String, private val callback: InterstitialCallback, val mediation: Mediation?) {
    val isCached: Boolean
        get() = false

    /** Reports no fill on the main thread. */
    fun cache() {
        Handler(Looper.getMainLooper()).post {
            callback.onAdLoaded(CacheEvent(), CacheError(CacheError.Code.NO_AD_FOUND))
        }
    }

    /** Shows the cached ad; none ever is. */
    fun show() {
    }
}
