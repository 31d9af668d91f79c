// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.domain.core

/** The app the SDK was started for. */
class AppDetails(val appKey: String, val sdkVersion: String, val bundleId: String, val appVersion: String)
