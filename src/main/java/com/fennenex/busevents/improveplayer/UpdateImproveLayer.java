/*
 * Wraps an Android Bundle given at construction and hands back that same reference unchanged.
 */
package com.fennenex.busevents.improveplayer;

import android.os.Bundle;

public class UpdateImproveLayer {

    private final Bundle bundle;

    public UpdateImproveLayer(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
