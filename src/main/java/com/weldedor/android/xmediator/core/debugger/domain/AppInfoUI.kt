/*
 * Holds the app and SDK details that the debugger shows. noData fills every string field with
 * "N/D" and sets both GDPR and CCPA consent to null, for use when no details are available.
 */
package com.weldedor.android.xmediator.core.debugger.domain

import com.drabenex.xmediator.core.api.entities.ConsentInformation

data class AppInfoUI(
    val appKey: String,
    val sdkVersion: String,
    val bundleId: String,
    val appVersion: String,
    val ifa: String,
    val xIfa: String,
    val consentInformation: ConsentInformation
) {
    companion object {
        internal fun noData():AppInfoUI = AppInfoUI(
            "N/D",
            "N/D",
            "N/D",
            "N/D",
            "N/D",
            "N/D",
            ConsentInformation(
                gdpr = null,
                ccpa = null
            )
        )
    }
}
