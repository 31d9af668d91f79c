/*
 * Opens the Google Ad Inspector after repeated taps on a view, when a debug toggle is on. The tap
 * count is shared by every view that uses this, and the adapter is reached by reflection.
 */
package com.weldedor.android.xmediator.core.debugger.utils

import android.content.Context
import android.view.View
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debugger.domain.debuggingSuite

private const val REQUIRED_CLICKS = 5

/**
 * One count for all views in the process, so taps on different views add up together.
 */
private var clickCounter = 0

fun View.addLaunchInspectorAction() {
    if (XMediatorToggles.isMetaViaAdMobDebugEnabled) {
        setOnClickListener {
            // The exact match fires only on the fifth tap; later taps go past five and do nothing
            // until the close callback resets the count.
            if (++clickCounter == REQUIRED_CLICKS) openGoogleAdInspector(this)
        }
    }
}

@Suppress("TooGenericExceptionCaught")
private fun openGoogleAdInspector(view: View) {
    try {
        // The Google Ads adapter is looked up by reflection
        val clazz = Class.forName("com.drabenex.xmediator.mediation.google_ads.utils.AdInspectorUtilsKt")
        // Resetting on close lets five more taps open the inspector again.
        val onInspectorClosed = Runnable { clickCounter = 0 }
        clazz.getMethod("openAdInspector", Context::class.java, Runnable::class.java)
            .invoke(null, view.context, onInspectorClosed)
    } catch (exception: Exception) {
        XMediatorLogger.warning(Category.debuggingSuite) {
            "Couldn't open Google AdInspector: ${exception.message}"
        }
    }
}
