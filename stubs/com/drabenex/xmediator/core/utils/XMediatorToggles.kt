// Stand-in for the XMediator ad mediation SDK (not served by the registries here): its feature toggles, all off.
package com.drabenex.xmediator.core.utils

/** Features switched on remotely; none is on here. */
object XMediatorToggles {
    val isAllowBannerReloadingEnabled: Boolean = false
    val isMetaViaAdMobDebugEnabled: Boolean = false
}
