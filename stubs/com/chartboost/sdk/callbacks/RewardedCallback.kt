// Stand-in for the Chartboost ads SDK (not served by the registries here).
package com.chartboost.sdk.callbacks

import com.chartboost.sdk.events.RewardEvent

/** Told what happens to a rewarded video, and when it earned its reward. */
interface RewardedCallback : InterstitialCallback {
    fun onRewardEarned(event: RewardEvent)
}
