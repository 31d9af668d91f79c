/*
 * Produces one status entry per partner for the debugger.
 */
package com.weldedor.android.xmediator.core.debugger.domain

interface PartnerStatusService {
    fun getPartnersStatus(): List<PartnerStatus>
}
