// Stand-in for the Tapjoy SDK (see Tapjoy).
package com.tapjoy;

/** Why a Tapjoy request failed. */
public class TJError {

    public static final int CONNECT_FAILED = -1;
    public static final int NOT_CONNECTED = -2;

    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
