/*
 * Keeps partners in memory: save replaces the whole list, and getPartners returns an empty list
 * until the first save.
 */
package com.weldedor.android.xmediator.core.debugger.infrastructure

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.weldedor.android.xmediator.core.debugger.domain.PartnerRepository

internal class InMemoryPartnerRepository : PartnerRepository {

    private var partners: List<Partner> = emptyList()

    override fun save(partners: List<Partner>) {
        this.partners = partners
    }

    override fun getPartners() = partners
}
