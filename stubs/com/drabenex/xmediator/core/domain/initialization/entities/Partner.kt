// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.domain.initialization.entities

/** An ad network the app mediates, and its adapter's class. */
class Partner(val name: String, val classname: String)
