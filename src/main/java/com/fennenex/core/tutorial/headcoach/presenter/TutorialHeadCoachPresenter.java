package com.fennenex.core.tutorial.headcoach.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the head coach tutorial.
 */
public interface TutorialHeadCoachPresenter extends TutorialBasePresenter {
    void onHeadCoachClicked(boolean isHit);

    void onHireClicked();
}
