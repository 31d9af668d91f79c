// Stand-in for the XMediator ad mediation SDK (see XMediatorAds).
package com.drabenex.xmediator.core.api.entities

/** The user's privacy status passed on to the ad networks. */
class ConsentInformation(val coppa: Boolean)
