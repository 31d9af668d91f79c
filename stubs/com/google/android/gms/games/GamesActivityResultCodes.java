// Stand-in for the Google Play Games SDK (play-services-games is not served by the registries here).
package com.google.android.gms.games;

/** Result codes that the Play Games screens hand back to the calling activity. */
public final class GamesActivityResultCodes {

    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
