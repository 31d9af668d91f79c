// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.domain.mediation.errors

/** Why a network's adapter could not load an ad. */
sealed class AdapterLoadError {
    class RequestFailed(val message: String) : AdapterLoadError()
}
