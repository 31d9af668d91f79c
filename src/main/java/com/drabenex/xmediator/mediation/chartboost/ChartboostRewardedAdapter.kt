/*
 * Wraps a Chartboost Rewarded ad in the mediation RewardedAdapter contract. onLoad builds a
 * Rewarded from the location and mediation values in loadParams and caches it. Chartboost then
 * reports through one shared callback object, which routes cache results to the load listener,
 * show, click, impression and dismiss events to the show listener, and rewards to the reward
 * listener. Both readiness and showing depend on the ad being cached, so onShowed does nothing
 * until a load has succeeded.
 */
package com.drabenex.xmediator.mediation.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostLoadParams
import com.drabenex.xmediator.mediation.chartboost.utils.chartboost

internal class ChartboostRewardedAdapter(
    private val loadParams: ChartboostLoadParams,
) : RewardedAdapter() {

    /**
     * Every listener call uses a safe call, so an event that arrives while its listener is unset
     * is dropped.
     */
    private val rewardedCallback = object : RewardedCallback {
        override fun onAdRequestedToShow(event: ShowEvent) { /* Not implemented */
        }

        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            // A non-null error means the show failed; its code name becomes the failure message.
            if (error == null) {
                XMediatorLogger.debug(Category.chartboost) { "onAdShown" }
                showListener?.onShowed()
            } else {
                XMediatorLogger.warning(Category.chartboost) { "onAdShown error: $error" }
                showListener?.onFailedToShow(AdapterShowError.ShowFailed(message = error.code.name))
            }
        }

        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            XMediatorLogger.debug(Category.chartboost) { "onAdClicked" }
            // Clicks are logged even when they carry an error, but only error-free clicks reach
            // the show listener.
            if (error == null) {
                showListener?.onClicked()
            }
        }

        override fun onRewardEarned(event: RewardEvent) {
            XMediatorLogger.debug(Category.chartboost) { "onRewardEarned" }
            rewardListener?.onEarnReward()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            XMediatorLogger.debug(Category.chartboost) { "onImpressionRecorded" }
            showListener?.onNetworkImpression()
        }

        override fun onAdDismiss(event: DismissEvent) {
            XMediatorLogger.debug(Category.chartboost) { "onAdDismiss" }
            showListener?.onDismissed()
        }

        // A null error signals a successful cache; otherwise the error code name is passed on as a
        // RequestFailed message.
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            if (error == null) {
                XMediatorLogger.debug(Category.chartboost) { "onAdLoaded" }
                loadListener?.onLoaded()
            } else {
                XMediatorLogger.warning(Category.chartboost) { "onAdLoaded error: $error" }
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(message = error.code.name)
                )
            }
        }
    }

    private var chartboostRewarded: Rewarded? = null
    /**
     * False when no instance exists or Chartboost reports it as not cached.
     */
    override val isReady: Boolean
        get() = (chartboostRewarded?.isCached() == true)

    override fun onLoad() {
        XMediatorLogger.debug(Category.chartboost) { "onLoad" }
        // Each load replaces any earlier instance, so only the newest Rewarded is checked and
        // shown.
        chartboostRewarded = Rewarded(
            loadParams.adLocation,
            rewardedCallback,
            loadParams.mediation,
        )
        chartboostRewarded?.cache()
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.chartboost) { "onShowed" }
        // When the ad is not cached, no show is attempted and no show listener is called.
        if (chartboostRewarded?.isCached() == true) {
            chartboostRewarded?.show()
        }
    }

    override fun onDestroy() {
        // After this, isReady is false and onShowed does nothing until onLoad runs again.
        chartboostRewarded = null
        XMediatorLogger.debug(Category.chartboost) { "onDestroy" }
    }
}
