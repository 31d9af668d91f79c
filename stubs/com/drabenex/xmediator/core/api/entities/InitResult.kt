// Stand-in for the XMediator ad mediation SDK (see XMediatorAds): the start always completes.
package com.drabenex.xmediator.core.api.entities

/** Outcome of XMediatorAds.startWith. */
class InitResult {
    /** Why a start failed. */
    class Error(val message: String)
}
