/*
 * Receives the sprints tutorial's taps; the sprints and active sprint clicks carry a boolean named
 * fromWhere, while continue and single opponent clicks carry nothing.
 */
package com.fennenex.core.tutorial.sprints.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the sprints tutorial.
 */
public interface TutorialSprintsPresenter extends TutorialBasePresenter {
    void onActiveSprintClicked(boolean fromWhere);

    void onContinueClicked();

    void onSingleOpponentClicked();

    void onSprintsClicked(boolean fromWhere);
}
