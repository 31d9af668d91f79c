// Stand-in for the Fabric Crashlytics SDK (not served by the registries here): records nothing.
package com.crashlytics.android;

/** Crash reporting: keys attached to later reports. */
public final class Crashlytics {

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
    }
}
