/*
 * Contract for finishing the current job; execute takes only a callback, which receives the
 * refreshed JobsManager.
 */
package com.fennenex.core.jobs.jobpromotion.interactor;

import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.executor.Interactor;

public interface FinishJob extends Interactor {
    interface Callback extends Interactor.Callback {
        void onJobFinished(JobsManager jobsManager);
    }

    void execute(FinishJob.Callback callback);
}
