// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.weldedor.android.xmediator.core.banner

import com.weldedor.android.xmediator.core.api.BannerAds
import java.util.concurrent.CopyOnWriteArraySet

/** The listeners of the banners' events. */
class BannerEventNotifier {
    private val listeners = CopyOnWriteArraySet<BannerAds.Listener>()

    fun addListener(listener: BannerAds.Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BannerAds.Listener) {
        listeners.remove(listener)
    }
}
