// Stand-in for the XMediator Chartboost adapter's missing pieces (not served by the registries here).
package com.drabenex.xmediator.mediation.chartboost.entities

import com.chartboost.sdk.Mediation

/** Where a Chartboost ad loads, and the mediation it reports to Chartboost. */
class ChartboostLoadParams(val adLocation: String, val mediation: Mediation?)
