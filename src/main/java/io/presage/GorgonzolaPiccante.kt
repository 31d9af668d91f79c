/*
 * Schedules ProfigJobService through JobScheduler after a delay and cancels it again, with one
 * fixed job ID tying both calls together so that a new schedule replaces the pending job.
 */
package io.presage

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import io.presage.common.profig.schedule.ProfigJobService

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class GorgonzolaPiccante(private val context: Context) : Goudaauxepices {

    companion object {
        private const val JOB_ID = 475439765
    }

    private val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    override fun scheduleJob(delay: Long) {
        val jobService = ComponentName(context, ProfigJobService::class.java)
        val job = with(JobInfo.Builder(JOB_ID, jobService)) {
            setMinimumLatency(delay)
            // The deadline makes the job run no later than 20% past the minimum delay even if its
            // constraints are unmet; a 10000 ms delay gives 12000 ms.
            setOverrideDeadline((delay * 1.2).toLong())
            setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            setRequiresCharging(false)
            setRequiresDeviceIdle(false)
        }.build()
        jobScheduler.schedule(job)
    }

    override fun cancelJob() {
        jobScheduler.cancel(JOB_ID)
    }
}
