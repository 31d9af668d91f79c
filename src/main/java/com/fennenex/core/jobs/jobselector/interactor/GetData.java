/*
 * Interactor whose execute takes a callback, and that callback receives a refreshed JobsManager
 * through onRefreshedData.
 */
package com.fennenex.core.jobs.jobselector.interactor;

import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.executor.Interactor;

public interface GetData extends Interactor
{
	interface Callback extends Interactor.Callback {
		void onRefreshedData(JobsManager jobsManager);
	}

	void execute(Callback callback);
}
