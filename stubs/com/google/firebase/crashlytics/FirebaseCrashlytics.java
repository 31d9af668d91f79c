// Stand-in for the Firebase Crashlytics SDK (the served firebase-crashlytics needs a FirebaseApp
// and build-plugin resources that this build does not set up): records nothing.
package com.google.firebase.crashlytics;

/** Crash and error reporting. */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCustomKey(String key, String value) {
    }

    public void setUserId(String identifier) {
    }

    public void log(String message) {
    }

    public void recordException(Throwable throwable) {
    }
}
