// Stand-in for the XMediator ad mediation SDK (not served by the registries here): its log categories.
package com.drabenex.xmediator.core.utils.logging

/** What part of the SDK a log line comes from. */
class Category(val name: String) {
    companion object
}
