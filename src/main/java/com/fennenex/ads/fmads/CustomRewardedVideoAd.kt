/*
 * Wraps two rewarded-video providers behind one object, attaching and detaching each callback on
 * both and trying the AdMob ad first with the AddApptr ad as fallback. An ad-request metric is
 * sent for every provider actually tried.
 */
package com.fennenex.ads.fmads

import com.fennenex.ads.model.VideoLocation
import com.fennenex.metrics.Metrics

class CustomRewardedVideoAd(
    private val admobRewardedVideoAd: AdmobRewardedVideoAd,
    private  val addapptrRewardedVideoAd: AddapptrRewardedVideoAd
) {

    /**
     * The same callback goes to both providers, so the caller hears from whichever one ends up
     * showing.
     */
    fun attachVideoCallback(callback: VideoCallback) {
        this.admobRewardedVideoAd.attachVideoCallback(callback)
        this.addapptrRewardedVideoAd.attachVideoCallback(callback)
    }

    fun detachVideoCallback(callback: VideoCallback) {
        this.admobRewardedVideoAd.detachVideoCallback(callback)
        this.addapptrRewardedVideoAd.detachVideoCallback(callback)
    }

    fun showVideoIfPossible(videoLocation: VideoLocation) : Boolean {
        // Sent before the attempt, so it counts requests whether or not an ad shows.
        sendAdmobAdRequestMetric(videoLocation)
        if (this.admobRewardedVideoAd.showIfPossible(videoLocation)) {
            return true
        }
        val addapptrRewardedVideoAd : AddapptrRewardedVideoAd = this.addapptrRewardedVideoAd
        // Reached only when AdMob declined; this provider is checked with isLoaded before show,
        // and false means neither showed.
        sendAddApptrAdRequestMetric(videoLocation)
        return if (addapptrRewardedVideoAd.isLoaded()) {
            addapptrRewardedVideoAd.show(videoLocation)
            true
        } else false
    }

    private fun sendAddApptrAdRequestMetric(videoLocation: VideoLocation) {
        Metrics.getInstance().sendAdRequest(videoLocation.id, "aakit", "videos")
    }

    private fun sendAdmobAdRequestMetric(videoLocation: VideoLocation) {
        Metrics.getInstance().sendAdRequest(videoLocation.id, "admob", "videos")
    }
}
