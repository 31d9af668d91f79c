/*
 * Contract for starting a job by its type; on success the callback receives the JobsManager built
 * from the server's reply.
 */
package com.fennenex.core.jobs.jobpreview.interactor;

import com.fennenex.core.jobs.jobselector.model.JobType;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.executor.Interactor;

public interface DoJob extends Interactor {
    interface Callback extends Interactor.Callback {
        void onDoingJob(JobsManager jobsManager);
    }

    void execute(JobType jobType, DoJob.Callback callback);
}
