package com.fennenex.view.jobsbackground;

/**
 * Told when the jobs background has finished sliding its frames in.
 */
public interface JobsBackgroundCallback {
    void onJobsBackgroundAnimationEnd();
}
