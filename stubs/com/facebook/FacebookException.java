// Stand-in for the Facebook SDK (see AccessToken).
package com.facebook;

/** A failed Facebook operation. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
