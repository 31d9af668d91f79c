/*
 * Operations of a job area's presenter, which gets its AreaView through setView and its JobArea
 * through initialize.
 */
package com.fennenex.view.area.presenter;

import com.fennenex.core.jobs.jobselector.model.JobArea;

public interface AreaPresenter {
	void setView(AreaView view);

	void initialize(JobArea area);

	void startAreaAnimation();

	void onAreaAnimationEnd();

	void onLock();

	void revealHiddenGift();
}
