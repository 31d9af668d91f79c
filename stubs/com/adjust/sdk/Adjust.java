// Stand-in for the Adjust attribution SDK (the served 5.0.1 has LogLevel.SUPPRESS, not the
// LogLevel.SUPRESS the callers use, and the served 4.x lacks initSdk and the global callback
// parameters): records nothing and sends nothing.
package com.adjust.sdk;

/** Entry point of the attribution SDK. */
public final class Adjust {

    private Adjust() {
    }

    public static void initSdk(AdjustConfig config) {
    }

    public static void addGlobalCallbackParameter(String key, String value) {
    }

    public static void removeGlobalCallbackParameter(String key) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
