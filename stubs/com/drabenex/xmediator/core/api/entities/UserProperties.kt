// Stand-in for the XMediator ad mediation SDK (see XMediatorAds).
package com.drabenex.xmediator.core.api.entities

/** The app's own identity for the user. */
class UserProperties(val userId: String)
