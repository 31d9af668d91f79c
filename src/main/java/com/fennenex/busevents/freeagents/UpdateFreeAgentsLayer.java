/*
 * Carries a Bundle for the free agents layer; the reference is kept, not copied.
 */
package com.fennenex.busevents.freeagents;

import android.os.Bundle;

public class UpdateFreeAgentsLayer {

    private final Bundle bundle;

    public UpdateFreeAgentsLayer(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
