// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.api.entities;

/** Why a loaded ad could not be shown. */
public class ShowError {

    /** No ad was asked for the placement. */
    public static final ShowError NotRequested = new ShowError("Not requested");
    /** The placement's ad is still loading. */
    public static final ShowError Loading = new ShowError("Loading");

    private final String message;

    public ShowError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
