/*
 * Result of checking one partner: either the versions found, or a missing adapter with an error
 * message that defaults to "Adapter Missing".
 */
package com.weldedor.android.xmediator.core.debugger.domain

sealed class PartnerStatus {

    class Successful(
        val partnerName: String,
        val sdkVersion: String,
        val adapterVersion: String,
    ) : PartnerStatus()

    class MissingAdapter(
        val partnerName: String,
        val error: String = "Adapter Missing",
    ) : PartnerStatus()
}
