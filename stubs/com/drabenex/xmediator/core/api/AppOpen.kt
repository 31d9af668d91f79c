// Stand-in for the XMediator ad mediation SDK (not served by the registries here): app-open ads never fill here.
package com.drabenex.xmediator.core.api

/** A full-screen ad shown when the app comes to the foreground. */
class AppOpen
