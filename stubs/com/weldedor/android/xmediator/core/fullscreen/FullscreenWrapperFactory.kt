// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.weldedor.android.xmediator.core.fullscreen

import com.weldedor.android.xmediator.core.AutoLoadingFullscreenListener

/** Makes the full-screen ad of a placement, reporting to the listener. */
interface FullscreenWrapperFactory<T> {
    fun create(placementId: String, listener: AutoLoadingFullscreenListener): FullscreenWrapper<T>
}
