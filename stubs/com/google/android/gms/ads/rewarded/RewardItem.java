// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by the registries here).
package com.google.android.gms.ads.rewarded;

/** The reward a watched video earned. */
public interface RewardItem {
    int getAmount();
}
