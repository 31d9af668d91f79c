// Stand-in for the XMediator ad mediation SDK (not served by the registries here): the eCPMs the mediation reports later for fast-waterfall ads.
package com.weldedor.android.xmediator.core.domain.context

import java.util.concurrent.ConcurrentHashMap

/** Who waits for a placement's reported eCPM. */
class NotifiedEcpmService {
    private val subscribers = ConcurrentHashMap<String, (Float) -> Unit>()

    fun subscribe(placementId: String, onEcpm: (Float) -> Unit) {
        subscribers[placementId] = onEcpm
    }

    fun unsubscribe(placementId: String) {
        subscribers.remove(placementId)
    }
}
