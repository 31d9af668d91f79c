/*
 * Contract for finishing a job for coins; execute takes only a callback, which receives the
 * refreshed JobsManager.
 */
package com.fennenex.core.jobs.jobrunning.interactor;

import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.executor.Interactor;

public interface BuyJob extends Interactor {
    interface Callback extends Interactor.Callback {
        void onJobBuyed(JobsManager jobsManager);
    }

    void execute(BuyJob.Callback callback);
}
