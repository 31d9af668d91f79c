// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner

/** Makes the banner of a placement. */
class BannerWrapperFactory {
    fun create(placementId: String, size: Banner.Size): BannerWrapper = BannerWrapper(Banner.create(placementId, size))
}
