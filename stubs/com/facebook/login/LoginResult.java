// Stand-in for the Facebook SDK's login (see com.facebook.AccessToken).
package com.facebook.login;

/** The outcome of a successful login; the signed-in token is AccessToken's current one. */
public class LoginResult {
}
