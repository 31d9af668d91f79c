// Stand-in for the Tappx ads SDK (not served by the registries here).
package com.tappx.sdk.android;

/** Why an ad could not be loaded. */
public enum TappxAdError {
    NO_FILL
}
