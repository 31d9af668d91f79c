// Stand-in for the XMediator ad mediation SDK (not served by the registries here): keeps one self-loading ad per placement.
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.weldedor.android.xmediator.core.AutoLoadingAdFactory
import com.weldedor.android.xmediator.core.AutoLoadingFullscreen
import java.util.concurrent.ConcurrentHashMap

/** The full-screen ads of type T by placement; showing one that is not ready is an error. */
class FullscreenAds<T>(private val factory: AutoLoadingAdFactory<T>) {
    private val ads = ConcurrentHashMap<String, AutoLoadingFullscreen<T>>()

    fun load(placementId: String) {
        ads.getOrPut(placementId) { factory.create(placementId) }.load()
    }

    fun isReady(placementId: String): Boolean = ads[placementId]?.isReady ?: false

    fun isReady(): Boolean = ads.values.any { it.isReady }

    fun show(placementId: String, activity: Activity): Either<ShowError, Unit> {
        val ad = ads[placementId] ?: return Either.Error(ShowError.NotRequested)
        if (!ad.isReady) return Either.Error(ShowError.Loading)
        ad.show(activity)
        return Either.Success(Unit)
    }

    fun show(placementId: String, activity: Activity, adSpace: String): Either<ShowError, Unit> = show(placementId, activity)

    /** Shows the ready ad worth the most. */
    fun show(activity: Activity): Either<ShowError, Unit> {
        val best = ads.entries.filter { it.value.isReady }.maxByOrNull { it.value.ecpm }
            ?: return Either.Error(if (ads.isEmpty()) ShowError.NotRequested else ShowError.Loading)
        return show(best.key, activity)
    }

    fun show(activity: Activity, adSpace: String): Either<ShowError, Unit> = show(activity)
}
