// Stand-in for the XMediator ad mediation SDK (not served by the registries here): the error every
// load reports, as no ad network is reachable.
package com.drabenex.xmediator.core.api.entities;

/** Why an ad could not be loaded. */
public class LoadError {

    private final String message;

    public LoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
