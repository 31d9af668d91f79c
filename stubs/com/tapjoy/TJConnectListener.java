// Stand-in for the Tapjoy SDK (see Tapjoy): only failures are ever reported.
package com.tapjoy;

/** Outcome of Tapjoy.connect. */
public interface TJConnectListener {

    void onConnectSuccess();

    default void onConnectFailure(int code, String message) {
    }
}
