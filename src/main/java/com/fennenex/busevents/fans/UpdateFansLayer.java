/*
 * Carries a Bundle for the fans layer, held by reference and not copied.
 */
package com.fennenex.busevents.fans;

import android.os.Bundle;

public class UpdateFansLayer {

    private final Bundle bundle;

    public UpdateFansLayer(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
