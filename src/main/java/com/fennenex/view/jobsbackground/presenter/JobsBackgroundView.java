/*
 * View operations the jobs background presenter calls to build, clear and set its frames.
 */
package com.fennenex.view.jobsbackground.presenter;

public interface JobsBackgroundView {
    void createImageViewHolders(int[] drawableResources, int translationDuration, int delay);

    void deleteFrames();

    void setFirstFrameFinalImage(int resourceId);
}
