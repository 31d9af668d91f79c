// Stand-in for part of the Presage (Ogury) ads SDK (not served by the registries here): the job scheduler's contract.
package io.presage

/** Schedules the SDK's profile refresh job. */
interface Goudaauxepices {
    fun scheduleJob(delay: Long)

    fun cancelJob()
}
