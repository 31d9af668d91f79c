// Stand-in for the XMediator ad mediation SDK (not served by the registries here): the debugger screen's log category.
package com.weldedor.android.xmediator.core.debugger.view

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.DebuggingSuite: Category
    get() = Category("DEBUGGING-SUITE")
