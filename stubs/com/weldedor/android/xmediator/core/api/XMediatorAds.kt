// Stand-in for the XMediator ad mediation SDK (not served by the registries here): starting always
// completes, with nothing to mediate (every ad load then reports no fill); there is no
// consent-management platform, so no privacy form is ever available.
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings

/** Entry point of the mediation SDK. */
object XMediatorAds {

    private val cmpProvider = CMPProvider()

    @JvmStatic
    fun getCMPProvider(): CMPProvider = cmpProvider

    /** Reports the start as complete on the main thread. */
    fun startWith(
        context: Context,
        appId: String,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit
    ) {
        Handler(Looper.getMainLooper()).post { initCallback(InitResult()) }
    }

    /** The consent-management platform that shows the privacy form. */
    class CMPProvider internal constructor() {

        fun isPrivacyFormAvailable(context: Context): Boolean = false

        /** Completes at once with no error, as there is no form to show. */
        fun showPrivacyForm(activity: Activity, onComplete: (Exception?) -> Unit) {
            onComplete(null)
        }
    }
}
