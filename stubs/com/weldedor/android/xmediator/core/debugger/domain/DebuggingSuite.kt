// Stand-in for the XMediator ad mediation SDK (not served by the registries here): starts the debugging
// suite's gesture, a shake that offers the debugger screen.
package com.weldedor.android.xmediator.core.debugger.domain

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

/** The debugging suite of the SDK, started once per application. */
object DebuggingSuite {
    private var application: Application? = null

    fun start(activity: Activity) {
        if (application === activity.application) return
        application = activity.application
        OneShakeDetector(activity.application).start(WeakReference(activity))
    }
}
