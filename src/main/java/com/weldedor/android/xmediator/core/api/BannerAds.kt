/*
 * Manages banner ads per placement id. create builds a BannerWrapper through the factory, starts
 * its load and stores it in a concurrent map, and getView, isReady, load and setAdSpace all look
 * that wrapper up by id. A placement that was never created yields null, false or a warning log
 * rather than an exception. Listener registration only forwards to the BannerEventNotifier.
 */
package com.weldedor.android.xmediator.core.api

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapper
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import java.util.concurrent.ConcurrentHashMap

class BannerAds(
    private val eventNotifier: BannerEventNotifier,
    private val bannerWrapperFactory: BannerWrapperFactory
) {

    /**
     * One wrapper per placement id, filled only by create; no method here removes entries.
     */
    private val wrappers: ConcurrentHashMap<String, BannerWrapper> = ConcurrentHashMap()

    fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.bannerAds, ::buildAddListenerMessage)
        eventNotifier.addListener(listener)
    }

    fun create(placementId: String, size: Banner.Size) {
        XMediatorLogger.info(Category.bannerAds) { buildCreatingMessage(placementId, size) }
        // A second create for the same id keeps the first wrapper, logs a warning and returns
        // early, so the size given the second time is ignored.
        wrappers[placementId]
            ?.let {
                XMediatorLogger.warning(Category.bannerAds) { buildDuplicateCreationMessage(placementId) }
                return
            }

        // Loading starts as part of creation, so callers need not call load afterwards.
        bannerWrapperFactory.create(placementId, size).also {
            it.load()
            wrappers[placementId] = it
        }
    }

    fun getView(placementId: String): View? {
        XMediatorLogger.debug(Category.bannerAds) { buildGetViewMessage(placementId) }
        val wrapper = wrappers[placementId]

        // The return inside apply leaves getView with the wrapper's view; only when no wrapper
        // exists does the elvis branch log, after which the method returns null.
        wrapper?.apply { return view }
            ?: XMediatorLogger.warning(Category.bannerAds) { buildGetViewNotRequestedMessage(placementId) }

        return null
    }

    fun isReady(placementId: String): Boolean {
        // An unknown placement counts as not ready instead of failing.
        val isReady = wrappers[placementId]?.isReady() ?: false
        XMediatorLogger.info(Category.bannerAds) { buildIsReadyMessage(placementId, isReady) }
        return isReady
    }

    fun load(placementId: String) {
        // Manual reloading is gated by a toggle; when it is off the call does nothing, not even
        // logging.
        if (XMediatorToggles.isAllowBannerReloadingEnabled) {
            XMediatorLogger.info(Category.bannerAds) { buildManualLoadMessage(placementId) }
            wrappers[placementId]?.apply {
                load()
            } ?: XMediatorLogger.warning(Category.bannerAds) { buildLoadNotRequestedMessage(placementId) }
        }
    }

    fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.bannerAds, ::buildRemoveListenerMessage)
        eventNotifier.removeListener(listener)
    }

    fun setAdSpace(placementId: String, adSpace: String?) {
        XMediatorLogger.debug(Category.bannerAds) { buildSetAdSpaceCalledMessage(placementId, adSpace) }
        // A null adSpace is stored as given, replacing any earlier value on the wrapper.
        wrappers[placementId]?.apply {
            this.adSpace = adSpace
        } ?: XMediatorLogger.warning(Category.bannerAds) { buildSetAdSpaceNotRequestedMessage(placementId) }
    }

    companion object {
        private fun buildCreatingMessage(placementId: String, size: Banner.Size) =
            "Creating with placementId $placementId, size: $size"

        private fun buildAddListenerMessage() = "Called #addListener"
        private fun buildDuplicateCreationMessage(placementId: String) =
            "Duplicate creation of banner with placementId $placementId"

        private fun buildRemoveListenerMessage() = "Called #removeListener"
        private fun buildGetViewMessage(placementId: String) =
            "Called #getView of banner with placementId $placementId"

        private fun buildGetViewNotRequestedMessage(placementId: String) =
            "Can't get view of banner with placementId $placementId that was not requested"

        private fun buildManualLoadMessage(placementId: String) =
            "Manual load with placementId $placementId"

        private fun buildLoadNotRequestedMessage(placementId: String) =
            "Can't load banner with placementId $placementId that was not requested"

        private fun buildSetAdSpaceCalledMessage(placementId: String, adSpace: String?) =
            "Called #setAdSpace with placementId $placementId and adSpace $adSpace"

        private fun buildSetAdSpaceNotRequestedMessage(placementId: String) =
            "Attempted to set ad space for banner with placementId $placementId that was not requested"

        private fun buildIsReadyMessage(placementId: String, isReady: Boolean) =
            "Is banner ready for placementId $placementId: $isReady"
    }

    /**
     * Only onImpression must be implemented; onLoaded and onClicked default to doing nothing.
     */
    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult) {}
        fun onImpression(placementId: String, impressionData: ImpressionData)
        fun onClicked(placementId: String) {}
    }
}
