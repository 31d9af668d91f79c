// Stand-in for part of the Presage (Ogury) ads SDK (not served by the registries here): its profile refresh
// job; there is no ad profile to fetch, so the job ends at once.
package io.presage.common.profig.schedule

import android.app.job.JobParameters
import android.app.job.JobService

/** Runs the SDK's scheduled profile refresh. */
class ProfigJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean = false

    override fun onStopJob(params: JobParameters?): Boolean = false
}
