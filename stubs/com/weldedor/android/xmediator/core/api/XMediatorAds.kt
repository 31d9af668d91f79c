// Stand-in for the XMediator ad mediation SDK (not served by the registries here): starting always
// completes, with nothing to mediate (every ad load then reports no fill) and starts the debugging
// suite (a shake offers the debugger screen); there is no consent-management platform, so no
// privacy form is ever available.
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.weldedor.android.xmediator.core.debugger.domain.DebuggingSuite

/** Entry point of the mediation SDK. */
object XMediatorAds {

    private val cmpProvider = CMPProvider()

    @JvmStatic
    fun getCMPProvider(): CMPProvider = cmpProvider

    /** Records the start, with no networks to mediate, starts the debugging suite and reports the start as complete on the main thread. */
    fun startWith(
        context: Context,
        appId: String,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit
    ) {
        Handler(Looper.getMainLooper()).post {
            DIComponent.onStarted(context, appId, initSettings.consentInformation, success(InitResponse(emptyList())))
            if (context is Activity) DebuggingSuite.start(context)
            initCallback(InitResult())
        }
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
