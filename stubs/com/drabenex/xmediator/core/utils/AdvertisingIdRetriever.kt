// Stand-in for the XMediator ad mediation SDK (not served by the registries here): reads the device's advertising id through Google Play services.
package com.drabenex.xmediator.core.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** The device's advertising id, or "N/D" when Google Play services cannot give it. */
class AdvertisingIdRetriever {
    fun retrieveAdvertisingId(context: Context): String =
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: "N/D"
        } catch (e: Exception) {
            "N/D"
        }
}
