// Stand-in for the XMediator ad mediation SDK (not served by the registries here): runs a task after a delay on the given scope.
package com.drabenex.xmediator.core.domain.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** A one-task timer; scheduling again replaces the pending task. */
class AppVisibilityAwareTimer(private val scope: CoroutineScope, val description: String, val id: String) {
    private var job: Job? = null

    fun schedule(delayMillis: Long, task: () -> Unit) {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            task()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}
