/*
 * Connects a Chartboost interstitial ad to the mediation layer's InterstitialAdapter contract.
 * onLoad builds a Chartboost Interstitial from the location and mediation values in loadParams,
 * stores it and starts caching. Chartboost then reports back through the shared
 * interstitialCallback, which passes load results to loadListener and shown, click, impression and
 * dismiss events to showListener. isReady and onShowed read the stored instance, so onLoad must
 * run first; after onDestroy clears it, isReady returns false and show calls do nothing.
 */
package com.drabenex.xmediator.mediation.chartboost

import android.app.Activity

import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostLoadParams
import com.drabenex.xmediator.mediation.chartboost.utils.chartboost

class ChartboostInterstitialAdapter(private val loadParams: ChartboostLoadParams) : InterstitialAdapter() {

    private var chartboostInterstitial: Interstitial? = null
    /**
     * One callback object serves every Interstitial this adapter creates; listeners are looked up
     * when each event arrives, so a null listener silently drops that event.
     */
    private val interstitialCallback = object : InterstitialCallback {
        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            XMediatorLogger.debug(Category.chartboost) { "onAdClicked" }
            // A click reported with an error stops here and never reaches showListener.
            error?.let {
                return@onAdClicked
            }
            showListener?.onClicked()
        }

        override fun onAdDismiss(event: DismissEvent) {
            XMediatorLogger.debug(Category.chartboost) { "onAdDismiss" }
            showListener?.onDismissed()
        }

        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            // A cache error reports a load failure, using the error code's enum name as the
            // message, and returns so onLoaded is not also sent.
            error?.let {
                XMediatorLogger.warning(Category.chartboost) { "onAdLoaded error: ${error.code}" }
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(message = error.code.name))
                return
            }
            XMediatorLogger.debug(Category.chartboost) { "onAdLoaded" }
            loadListener?.onLoaded()
        }

        override fun onAdRequestedToShow(event: ShowEvent) {
        }

        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            // Show failures follow the same pattern and skip onShowed.
            error?.let {
                XMediatorLogger.warning(Category.chartboost) { "onAdShown error: ${error.code}" }
                showListener?.onFailedToShow(AdapterShowError.ShowFailed(message = error.code.name))
                return
            }

            XMediatorLogger.debug(Category.chartboost) { "onAdShown" }
            showListener?.onShowed()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            XMediatorLogger.debug(Category.chartboost) { "onImpressionRecorded" }
            showListener?.onNetworkImpression()
        }
    }

    /**
     * False when nothing was loaded or after onDestroy; otherwise Chartboost's cached state
     * decides.
     */
    override fun isReady(): Boolean =
        chartboostInterstitial?.isCached ?: false

    override fun onLoad() {
        XMediatorLogger.debug(Category.chartboost) { "onLoad" }
        // Each load replaces any earlier Interstitial, which is only dereferenced here.
        val interstitial = Interstitial(loadParams.adLocation, interstitialCallback, loadParams.mediation)
        chartboostInterstitial = interstitial
        interstitial.cache()
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.chartboost) { "onShowed" }
        chartboostInterstitial?.let {
            // If the ad is not cached, nothing is shown and no failure reaches showListener; the
            // activity argument is not used.
            if (it.isCached) {
                it.show()
            }
        }
    }

    override fun onDestroy() {
        chartboostInterstitial = null
        XMediatorLogger.debug(Category.chartboost) { "onDestroy" }
    }
}
