// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ShowError

/** Told about a full-screen ad's placement. */
interface FullscreenListener {
    fun onFailedToShow(placementId: String, showError: ShowError)
}
