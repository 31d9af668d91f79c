/*
 * Adds to the base step flow the fans tutorial's events: a fan accepted or declined, and a tap on
 * the fans button.
 */
package com.fennenex.core.tutorial.fans.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the fans tutorial.
 */
public interface TutorialFansPresenter extends TutorialBasePresenter {
    void onFanAccepted(boolean accepted);

    /**
     * The flag reports whether the tap was passed on to the fans button.
     */
    void onFansButtonClicked(boolean dispatchedEvent);
}
