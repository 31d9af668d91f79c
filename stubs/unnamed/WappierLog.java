// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): its log.
package unnamed;

import android.util.Log;

/** The SDK's log, under one tag. */
public final class WappierLog {

    private static final String TAG = "wappier SDK";

    private WappierLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
