// Stand-in for the Firebase Analytics SDK (the served firebase-analytics needs a configured
// FirebaseApp and the measurement service that this build does not set up): records nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Event and user-property logging. */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
    }
}
