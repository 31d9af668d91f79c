// Stand-in for the XMediator ad mediation SDK (not served by the registries here): no bidding takes
// place, so this carries nothing.
package com.drabenex.xmediator.core.api.entities;

/** Outcome of the bidding round that precedes a load. */
public class PrebiddingResults {
}
