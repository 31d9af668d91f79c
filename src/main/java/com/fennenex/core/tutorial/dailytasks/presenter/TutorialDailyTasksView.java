/*
 * Hooks the daily tasks presenter calls on its screen to decide where the arrow goes and to set up
 * the tasks button.
 */
package com.fennenex.core.tutorial.dailytasks.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the daily tasks tutorial.
 */
public interface TutorialDailyTasksView extends TutorialBaseView {
    /**
     * Sets up the tasks button for the daily tasks step.
     */
    void configDailyTasksButton();

    boolean hasToMoveArrowToHome();

    boolean hasToMoveArrowToMissionIcon();

    void moveArrowToDailyTasksIcon();
}
