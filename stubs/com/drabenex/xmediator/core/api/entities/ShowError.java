// Stand-in for the XMediator ad mediation SDK (not served by the registries here).
package com.drabenex.xmediator.core.api.entities;

/** Why a loaded ad could not be shown. */
public class ShowError {

    private final String message;

    public ShowError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
