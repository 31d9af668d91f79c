// Stand-in for the XMediator Chartboost adapter's missing pieces (not served by the registries here).
package com.drabenex.xmediator.mediation.chartboost.utils

import com.drabenex.xmediator.core.utils.logging.Category

/** The Chartboost adapter's log category. */
val Category.Companion.chartboost: Category
    get() = Category("CHARTBOOST")
