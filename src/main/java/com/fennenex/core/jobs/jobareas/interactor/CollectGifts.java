/*
 * Interactor contract that takes a job's areas and hands a JobsManager back through
 * onCollectedGifts.
 */
package com.fennenex.core.jobs.jobareas.interactor;

import com.fennenex.core.jobs.jobselector.model.JobArea;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface CollectGifts extends Interactor {
    interface Callback extends Interactor.Callback {
        void onCollectedGifts(JobsManager jobsManager);
    }

    void execute(List<JobArea> areas, CollectGifts.Callback callback);
}
