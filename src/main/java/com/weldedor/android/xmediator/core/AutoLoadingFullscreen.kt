/*
 * Keeps one fullscreen ad loaded for a placement. load destroys the previous wrapper, creates a
 * new one with this object as its listener, and starts it loading. Failed loads go through the
 * retry policy, which calls load again. Successful loads reset the retry and record an eCPM.
 * Dismissal or a failed show reloads right away, so the holder refills after every use. For
 * fast-waterfall results, ecpm stays 0 until the notified eCPM service reports a value.
 */
package com.weldedor.android.xmediator.core

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.core.RetryLoad
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapper
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapperFactory

public class AutoLoadingFullscreen<T> internal constructor(
    private val fullscreenWrapperFactory: FullscreenWrapperFactory<T>,
    private val placementId: String,
    private val retry: RetryLoad,
    private val notifiedEcpmService: NotifiedEcpmService
) : AutoLoadingFullscreenListener {

    /**
     * Null until the first load, and replaced on every load.
     */
    private var ad: FullscreenWrapper<T>? = null
    /**
     * False while no wrapper exists or the current one is not ready.
     */
    public val isReady: Boolean get() = ad?.isReady ?: false
    /**
     * 0 while loading, after a failure, or while waiting for a fast-instance eCPM notification.
     */
    public var ecpm: Float = 0f
        private set

    public fun load() {
        log("started loading")
        // The old wrapper is destroyed before it is replaced, and ecpm is cleared so a stale value
        // is not reported during the reload.
        ad?.destroy()
        ecpm = 0f
        ad = fullscreenWrapperFactory.create(placementId, this)
        ad?.load()
    }

    /**
     * Does nothing if load has never been called.
     */
    public fun show(activity: Activity) {
        ad?.show(activity)
    }

    override fun onFailedToLoad() {
        log("failed to load")
        // The retry policy decides whether and when to run this block; the block reloads through a
        // brand new wrapper.
        retry {
            logDebug("will retry")
            load()
        }
    }

    override fun onLoaded(loadResult: LoadResult) {
        log("loaded. lid: ${loadResult.lifecycleId}, wid: ${loadResult.waterfallId}")

        // Compares the "waterfall_type" extra with the FAST enum name; a missing key gives false.
        val isFastInstance =
            loadResult.extras["waterfall_type"] == WaterfallType.FAST.name
        if (isFastInstance) {
            log("fast instance loaded")
            ecpm = 0.0f
            // Acts as a one-shot subscription, because updateEcpm unsubscribes after the first
            // value it receives.
            notifiedEcpmService.subscribe(placementId, this::updateEcpm)
        } else {
            // Falls back to 0 when the result is not a success or has no information.
            ecpm = loadResult.successResultOrNull()?.information?.ecpm ?: 0f
        }

        // Resets the retry so that a later failure starts from a fresh retry state.
        retry.reset()
    }

    /**
     * Invoked by the notified eCPM service for fast instances; only the first value is kept, since
     * the subscription is dropped here.
     */
    private fun updateEcpm(ecpm: Float) {
        this.ecpm = ecpm
        this.logDebug("update ecpm")
        notifiedEcpmService.unsubscribe(placementId)
    }

    /**
     * Reloads so that an ad is available for the next show.
     */
    override fun onDismissed() {
        log("ad was dismissed")
        load()
    }

    override fun onFailedToShow() {
        log("failed to show")
        load()
    }

    private fun log(message: String) {
        XMediatorLogger.info(Category.autoloadingAd) {
            "$placementId $message"
        }
    }

    private fun logDebug(message: String) {
        XMediatorLogger.debug(Category.autoloadingAd) {
            "$placementId $message"
        }
    }
}
