// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.utils

import java.util.UUID

/** The first eight characters of the id, enough to tell instances apart in the log. */
fun UUID.short_(): String = toString().substring(0, 8)
