// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.domain.waterfall.entities.result

/** How an ad was mediated. */
enum class WaterfallType {
    FAST
}
