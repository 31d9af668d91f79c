// Stand-in for the XMediator ad mediation SDK (not served by the registries here): the contract of a network's adapter; the mediation core that drives it is not here.
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/** Told how an adapter's load ended. */
interface AdapterLoadListener {
    fun onLoaded()
    fun onFailedToLoad(error: AdapterLoadError)
}

/** Told what happens to an adapter's ad on screen. */
interface AdapterShowListener {
    fun onShowed()
    fun onFailedToShow(error: AdapterShowError)
    fun onClicked()
    fun onDismissed()
    fun onNetworkImpression()
}

/** One network's full-screen ad, loaded and shown for the mediation. */
abstract class InterstitialAdapter {
    var loadListener: AdapterLoadListener? = null
    var showListener: AdapterShowListener? = null

    abstract fun isReady(): Boolean
    abstract fun onLoad()
    abstract fun onShowed(activity: Activity)
    abstract fun onDestroy()
}
