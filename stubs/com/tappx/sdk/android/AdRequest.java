// Stand-in for the Tappx ads SDK (not served by the registries here): a request that no network
// ever fills.
package com.tappx.sdk.android;

/** Options for one ad request. */
public class AdRequest {

    public void setEndpoint(String endpoint) {
    }
}
