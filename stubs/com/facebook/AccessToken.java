// Stand-in for the Facebook SDK (the served 16.0.0 needs an app id and its init provider from a
// merged manifest, and Facebook's servers to sign in): the token of the local test user, set by
// LoginManager's sign-in.
package com.facebook;

/** The signed-in Facebook user's access token. */
public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The token of the signed-in user, or null when nobody is signed in. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** Local tokens never expire. */
    public boolean isExpired() {
        return false;
    }
}
