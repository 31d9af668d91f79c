// Stand-in for the XMediator ad mediation SDK (see XMediatorAds): the settings are taken and not used.
package com.drabenex.xmediator.core.api.entities

/** What XMediatorAds.startWith is told about the user, their consent and the run mode. */
class InitSettings(
    val userProperties: UserProperties,
    val consentInformation: ConsentInformation,
    val test: Boolean,
    val verbose: Boolean
)
