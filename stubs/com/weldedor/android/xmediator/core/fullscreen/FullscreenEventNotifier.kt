// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.FullscreenListener
import java.util.concurrent.CopyOnWriteArraySet

/** Passes a full-screen placement's events on to every listener added. */
class FullscreenEventNotifier<L : FullscreenListener> {
    private val listeners = CopyOnWriteArraySet<L>()

    fun addListener(listener: L) {
        listeners.add(listener)
    }

    fun removeListener(listener: L) {
        listeners.remove(listener)
    }

    fun onFailedToShow(placementId: String, showError: ShowError) {
        listeners.forEach { it.onFailedToShow(placementId, showError) }
    }
}
