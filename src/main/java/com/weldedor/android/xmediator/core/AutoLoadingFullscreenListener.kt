/*
 * Callbacks from a fullscreen wrapper that drive AutoLoadingFullscreen's reload, retry and eCPM
 * handling.
 */
package com.weldedor.android.xmediator.core

import com.drabenex.xmediator.core.api.entities.LoadResult

public interface AutoLoadingFullscreenListener {
    fun onFailedToLoad()
    fun onLoaded(loadResult: LoadResult)
    fun onDismissed()
    fun onFailedToShow()
}
