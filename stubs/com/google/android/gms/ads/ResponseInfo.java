// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by the registries here).
package com.google.android.gms.ads;

/** Which mediation adapter filled an ad. */
public class ResponseInfo {

    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
