/*
 * Builds auto-reloading fullscreen ad holders for a placement. Each holder gets its own coroutine
 * scope on the main dispatcher, a retry policy built from the session's fullscreen retry
 * configuration, and the shared eCPM notification service. Callers get back an
 * AutoLoadingFullscreen and drive it with load and show.
 */
package com.weldedor.android.xmediator.core

import com.drabenex.xmediator.core.domain.core.AppVisibilityAwareTimer
import com.drabenex.xmediator.core.domain.core.RetryLoad
import com.drabenex.xmediator.core.infrastructure.repositories.SessionParamsRepositoryDefault
import com.drabenex.xmediator.core.utils.short_
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapperFactory
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

public class AutoLoadingAdFactory<T> internal constructor(
    private val fullscreenWrapperFactory: FullscreenWrapperFactory<T>,
    private val notifiedEcpmService: NotifiedEcpmService,
) {

    /**
     * Each call creates a fresh SupervisorJob scope. A failing child coroutine in one ad's retry
     * timer therefore does not cancel the scopes of other ads.
     */
    public fun create(placementId: String): AutoLoadingFullscreen<T> {
        //TODO: SupervisorJob has to be canceled somehow when the fullscreen is destroyed.

        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // The retry timer runs in the scope created above. It is tagged "autoload-retry" with a
        // shortened random UUID, so each ad's timer can be told apart.
        return AutoLoadingFullscreen(
            fullscreenWrapperFactory,
            placementId,
            retry = RetryLoad(
                SessionParamsRepositoryDefault.fullscreenAdsRetryConfiguration,
                timer = AppVisibilityAwareTimer(
                    scope,
                    description = "autoload-retry",
                    id = UUID.randomUUID()
                        .short_(),
                )
            ),
            notifiedEcpmService
        )
    }
}
