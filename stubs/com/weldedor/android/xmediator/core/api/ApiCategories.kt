// Stand-in for the XMediator ad mediation SDK (not served by the registries here): the log categories of its ad APIs.
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.appOpenAds: Category
    get() = Category("APP-OPEN-ADS")

internal val Category.Companion.bannerAds: Category
    get() = Category("BANNER-ADS")
