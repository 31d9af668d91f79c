// Stand-in for the Chartboost ads SDK (not served by the registries here).
package com.chartboost.sdk

/** The mediation that asks Chartboost for an ad. */
class Mediation(val name: String, val libraryVersion: String, val adapterVersion: String)
