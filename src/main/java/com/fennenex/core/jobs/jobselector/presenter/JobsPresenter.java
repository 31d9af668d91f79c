/*
 * Receives the job selector's events: the end of the background animation, the start of the
 * employee slide, and a tap on each of the four job slots.
 */
package com.fennenex.core.jobs.jobselector.presenter;

import com.fennenex.presenter.BasePresenter;

public interface JobsPresenter extends BasePresenter {
    void onBackgroundAnimationEnd();

    void onEmployeeAnimationStart();

    void onFirstJobClick();

    void onSecondJobClick();

    void onThirdJobClick();

    void onFourthJobClick();
}
