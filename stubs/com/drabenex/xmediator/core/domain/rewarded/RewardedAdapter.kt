// Stand-in for the XMediator ad mediation SDK (not served by the registries here): the contract of a network's adapter; the mediation core that drives it is not here.
package com.drabenex.xmediator.core.domain.rewarded

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.AdapterLoadListener
import com.drabenex.xmediator.core.domain.mediation.adapters.AdapterShowListener

/** Told when the user earned the video's reward. */
interface AdapterRewardListener {
    fun onEarnReward()
}

/** One network's rewarded video, loaded and shown for the mediation. */
abstract class RewardedAdapter {
    var loadListener: AdapterLoadListener? = null
    var showListener: AdapterShowListener? = null
    var rewardListener: AdapterRewardListener? = null

    abstract val isReady: Boolean
    abstract fun onLoad()
    abstract fun onShowed(activity: Activity)
    abstract fun onDestroy()
}
