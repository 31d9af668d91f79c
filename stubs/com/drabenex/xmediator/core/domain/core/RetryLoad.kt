// Stand-in for the XMediator ad mediation SDK (not served by the registries here): retries a failed load after growing delays.
package com.drabenex.xmediator.core.domain.core

import com.drabenex.xmediator.core.infrastructure.repositories.RetryConfiguration

/** Each call waits the next delay of the configuration (the last one once they run out); reset starts again. */
class RetryLoad(private val configuration: RetryConfiguration, private val timer: AppVisibilityAwareTimer) {
    private var attempt = 0

    operator fun invoke(retry: () -> Unit) {
        val delays = configuration.delaysMillis
        timer.schedule(delays[minOf(attempt, delays.size - 1)], retry)
        attempt++
    }

    fun reset() {
        attempt = 0
        timer.cancel()
    }
}
