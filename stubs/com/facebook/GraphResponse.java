// Stand-in for the Facebook SDK (see AccessToken).
package com.facebook;

/** The raw answer to a Graph API request. */
public class GraphResponse {
}
