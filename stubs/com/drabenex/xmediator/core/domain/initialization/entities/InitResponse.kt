// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.domain.initialization.entities

/** What a successful start reports: the app's networks. */
class InitResponse(val partners: List<Partner>)
