package com.fennenex.view.jobsbackground.presenter;

import com.fennenex.core.R;
import com.fennenex.view.jobsbackground.JobsBackgroundCallback;

/**
 * The jobs background: its frames slide in from above one after another; once the last is in,
 * the frames give way to the final picture and the callback is told.
 */
public class JobsBackgroundPresenterImpl implements JobsBackgroundPresenter {
    private static final int[] FRAMES = {R.drawable.bg_jobs_home_1, R.drawable.bg_jobs_home_2, R.drawable.bg_jobs_home_final};
    private static final int TRANSLATION_DURATION = 300;
    private static final int DELAY = 150;

    private JobsBackgroundView view;
    private JobsBackgroundCallback callback;

    @Override
    public void setView(JobsBackgroundView view) {
        this.view = view;
    }

    @Override
    public void setCallback(JobsBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initialize() {
        view.setFirstFrameFinalImage(FRAMES[0]);
    }

    @Override
    public void startAnimation() {
        view.createImageViewHolders(FRAMES, TRANSLATION_DURATION, DELAY);
    }

    @Override
    public void onJobsBackgroundAnimationEnd() {
        view.deleteFrames();
        view.setFirstFrameFinalImage(FRAMES[FRAMES.length - 1]);
        if (callback != null)
            callback.onJobsBackgroundAnimationEnd();
    }
}
