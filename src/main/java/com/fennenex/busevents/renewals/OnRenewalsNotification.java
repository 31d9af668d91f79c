/*
 * Wraps an Android Bundle fixed at construction; the getter returns that same object.
 */
package com.fennenex.busevents.renewals;

import android.os.Bundle;

public class OnRenewalsNotification {

    private final Bundle bundle;

    public OnRenewalsNotification(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
