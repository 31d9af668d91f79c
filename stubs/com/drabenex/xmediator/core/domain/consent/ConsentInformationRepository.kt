// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.domain.consent

import com.drabenex.xmediator.core.api.entities.ConsentInformation

/** The consent the app gave at start. */
class ConsentInformationRepository(private val information: ConsentInformation) {
    fun get(): ConsentInformation = information
}
