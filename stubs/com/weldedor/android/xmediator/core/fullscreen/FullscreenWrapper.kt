// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity

/** One full-screen ad of type T for a placement. */
interface FullscreenWrapper<T> {
    val isReady: Boolean
    fun load()
    fun show(activity: Activity)
    fun destroy()
}
