/*
 * Puts a logging facade in front of a FullscreenAds<AppOpen> source and a FullscreenEventNotifier
 * for app-open ads. Each call logs what it does and then delegates: isReady and load pass straight
 * through, while each show overload inspects the Either it gets back. On Either.Error the failure
 * is logged at a level chosen by its ShowError kind and also sent to listeners through
 * onFailedToShow. As a result, subscribers registered with addListener hear about show failures
 * raised here as well as whatever the notifier itself relays.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.AppOpen
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

class AppOpenAds(
    val eventNotifier: FullscreenEventNotifier<Listener>,
    val appOpenAds: FullscreenAds<AppOpen>
) {

    /**
     * Listeners are kept by the notifier; this method only logs and forwards.
     */
    fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.appOpenAds, ::buildAddListenerMessage)
        eventNotifier.addListener(listener)
    }

    /**
     * Readiness of one placement, logged at info level together with the answer.
     */
    fun isReady(placementId: String): Boolean {
        val isReady = appOpenAds.isReady(placementId)
        XMediatorLogger.info(Category.appOpenAds) { buildIsReadyMessage(placementId, isReady) }
        return isReady
    }

    fun load(placementId: String) {
        XMediatorLogger.info(Category.appOpenAds) { buildLoadMessage(placementId) }
        appOpenAds.load(placementId)
    }

    fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.appOpenAds, ::buildRemoveListenerMessage)
        eventNotifier.removeListener(listener)
    }

    /**
     * Adds no members; it narrows FullscreenListener to the type this notifier accepts for
     * app-open ads.
     */
    interface Listener : FullscreenListener

    /**
     * Logging the error comes before onFailedToShow, so the log entry exists even if a listener
     * fails while handling it.
     */
    fun show(placementId: String, activity: Activity) {
        XMediatorLogger.info(Category.appOpenAds) { buildShowPlacementMessage(placementId) }
        when (val result = appOpenAds.show(placementId, activity)) {
            is Either.Error -> {
                val error = result.error
                logShowError(placementId, error)
                eventNotifier.onFailedToShow(placementId, error)
                error(error)
            }
            is Either.Success -> success(result.value)
        }
    }

    /**
     * Overload without a placement: reports whether any app-open ad is ready.
     */
    fun isReady(): Boolean {
        val isAnyReady = appOpenAds.isReady()
        XMediatorLogger.info(Category.appOpenAds) { buildIsAnyReadyMessage(isAnyReady) }
        return isAnyReady
    }

    /**
     * Same flow as the placement-only overload, with adSpace also forwarded to the ad source.
     */
    fun show(placementId: String, activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.appOpenAds) {
            buildShowWithAdSpaceMessage(placementId, adSpace)
        }
        when (val result = appOpenAds.show(placementId, activity, adSpace)) {
            is Either.Error -> {
                val error = result.error
                logShowError(placementId, error)
                eventNotifier.onFailedToShow(placementId, error)
                error(error)
            }
            is Either.Success -> success(result.value)
        }
    }

    /**
     * The source picks which ad to show; with no placement id available, both the failure log and
     * onFailedToShow receive an empty string.
     */
    fun show(activity: Activity) {
        XMediatorLogger.info(Category.appOpenAds, ::buildShowAnyMessage)
        when (val result = appOpenAds.show(activity)) {
            is Either.Error -> {
                val error = result.error
                logShowError("", error)
                eventNotifier.onFailedToShow("", error)
                error(error)
            }
            is Either.Success -> success(result.value)
        }
    }

    fun show(activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.appOpenAds) { buildShowAdSpaceMessage(adSpace) }
        when (val result = appOpenAds.show(activity, adSpace)) {
            is Either.Error -> {
                val error = result.error
                logShowError("", error)
                eventNotifier.onFailedToShow("", error)
                error(error)
            }
            is Either.Success -> success(result.value)
        }
    }

    companion object {
        /**
         * These builders run only when called; they are handed to the logger as function
         * references or lambdas rather than as finished strings.
         */
        private fun buildAddListenerMessage() = "Called #addListener"

        private fun buildIsReadyMessage(placementId: String, ready: Boolean) = "Is app open ready for placementId $placementId: $ready"

        private fun buildIsAnyReadyMessage(isReady: Boolean) = "Is any app open ready: $isReady"

        private fun buildShowWithAdSpaceMessage(placementId: String, adSpace: String) =
            "Show app open for placementId $placementId with adSpace: $adSpace"

        private fun buildShowAnyMessage() = "Show any app open"

        private fun buildShowErrorMessage(placementId: String, error: ShowError) =
            "Show error for placementId $placementId: $error"

        private fun buildRemoveListenerMessage() = "Called #removeListener"

        /**
         * Picks the log level by error kind: NotRequested logs a warning, Loading logs at info
         * level, and every other ShowError logs a warning. For example, showing a placement whose
         * load is still in progress yields ShowError.Loading and an info entry.
         */
        private fun logShowError(placementId: String, error: ShowError) {
            when (error) {
                ShowError.NotRequested -> XMediatorLogger.warning(Category.appOpenAds) { buildErrorDetailMessage(placementId, error) }
                ShowError.Loading -> XMediatorLogger.info(Category.appOpenAds) { buildShowErrorMessage(placementId, error) }
                else -> XMediatorLogger.warning(Category.appOpenAds) { buildPlacementErrorMessage(placementId, error) }
            }
        }

        private fun buildPlacementErrorMessage(placementId: String, error: ShowError) =
            "Show error for placementId $placementId: $error"

        private fun buildErrorDetailMessage(placementId: String, error: ShowError) =
            "Show error for placementId $placementId: $error"

        private fun buildLoadMessage(placementId: String) =
            "Load ad with placementId $placementId"

        private fun buildShowAdSpaceMessage(adSpace: String) =
            "Show any app open with adSpace: $adSpace"

        private fun buildShowPlacementMessage(placementId: String) =
            "Show app open for placementId $placementId"
    }
}
