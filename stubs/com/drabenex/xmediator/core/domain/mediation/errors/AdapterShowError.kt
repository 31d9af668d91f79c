// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.domain.mediation.errors

/** Why a network's adapter could not show its ad. */
sealed class AdapterShowError {
    class ShowFailed(val message: String) : AdapterShowError()
}
