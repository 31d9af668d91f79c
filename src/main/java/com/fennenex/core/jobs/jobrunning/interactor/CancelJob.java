/*
 * Contract for cancelling the running job; execute takes only a callback, which receives the
 * refreshed JobsManager.
 */
package com.fennenex.core.jobs.jobrunning.interactor;

import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.executor.Interactor;

public interface CancelJob extends Interactor {
    interface Callback extends Interactor.Callback {
        void onJobCancelled(JobsManager jobsManager);
    }

    void execute(CancelJob.Callback callback);
}
