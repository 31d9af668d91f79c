// Stand-in for the XMediator ad mediation SDK (not served by the registries here): wraps one banner of the mediation (which never fills here).
package com.weldedor.android.xmediator.core.banner

import android.view.View
import com.drabenex.xmediator.core.api.Banner

/** One placement's banner; ready once it has a view. */
class BannerWrapper(private val banner: Banner) {
    var adSpace: String? = null

    val view: View?
        get() = banner.view

    fun isReady(): Boolean = banner.view != null

    fun load() {
        banner.load()
    }
}
