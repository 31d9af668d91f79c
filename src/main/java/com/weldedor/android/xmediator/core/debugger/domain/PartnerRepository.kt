/*
 * Stores and returns the list of partners the debugger reports on.
 */
package com.weldedor.android.xmediator.core.debugger.domain

import com.drabenex.xmediator.core.domain.initialization.entities.Partner

interface PartnerRepository {
    fun save(partners: List<Partner>)
    fun getPartners(): List<Partner>
}
