// Stand-in for the XMediator ad mediation SDK (not served by the registries here): the SDK's own id for this install, kept in the app's preferences.
package com.drabenex.xmediator.core.domain.tracking

import android.content.Context
import java.util.UUID

/** An id made on first use and kept for the install. */
class XIfaProvider(private val context: Context) {
    fun provide(): String {
        val prefs = context.getSharedPreferences("xmediator", Context.MODE_PRIVATE)
        return prefs.getString("xifa", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("xifa", it).apply()
        }
    }
}
