// Stand-in for the XMediator ad mediation SDK (see XMediatorAds).
package com.drabenex.xmediator.core.api.entities

/** The user's privacy status passed on to the ad networks: GDPR consent, CCPA do-not-sell, COPPA; null when not given. */
class ConsentInformation(gdpr: Boolean? = null, ccpa: Boolean? = null, val coppa: Boolean? = null) {
    val hasUserConsent: Boolean? = gdpr
    val doNotSell: Boolean? = ccpa
}
