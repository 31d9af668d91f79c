/*
 * Screen hooks the fans presenter uses to choose an arrow target, place the arrow and refresh the
 * fan list.
 */
package com.fennenex.core.tutorial.fans.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the fans tutorial.
 */
public interface TutorialFansView extends TutorialBaseView {
    boolean hasToMoveArrowToFans();

    boolean hasToMoveArrowToMore();

    void moveArrowToAcceptFanButton();

    void moveArrowToFansButton();

    /**
     * Asks the screen to refresh the fan list it shows.
     */
    void reloadFans();
}
