package com.fennenex.view.jobsbackground.presenter;

import com.fennenex.view.jobsbackground.JobsBackgroundCallback;

public interface JobsBackgroundPresenter {
    void setView(JobsBackgroundView view);

    void setCallback(JobsBackgroundCallback callback);

    /** Shows the first frame of the background. */
    void initialize();

    /** Slides the later frames in, one after another. */
    void startAnimation();

    void onJobsBackgroundAnimationEnd();
}
