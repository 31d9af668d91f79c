// Stand-in for the XMediator ad mediation SDK (not served by the registries here): reads the adapters' versions from the app's manifest.
package com.drabenex.xmediator.core.infrastructure.providers

import android.content.Context
import android.content.pm.PackageManager

/** Each mediation adapter named in the manifest's meta-data, with its version. */
class AdapterVersionsProvider(private val context: Context) {
    fun getAdapterVersions(): Map<String, String> {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: return emptyMap()
        return metaData.keySet()
            .filter { it.startsWith("com.drabenex.xmediator.mediation.") }
            .associateWith { metaData.get(it).toString() }
    }
}
