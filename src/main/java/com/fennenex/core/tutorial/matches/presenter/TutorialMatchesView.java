/*
 * Screen contract for the matches tutorial: one button setup, two checks on where the arrow must
 * go and two arrow moves.
 */
package com.fennenex.core.tutorial.matches.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the matches tutorial.
 */
public interface TutorialMatchesView extends TutorialBaseView {
    void configMatchesButton();

    boolean hasToMoveArrowToHome();

    boolean hasToMoveArrowToPlayMatch();

    void moveArrowToPlayMatch();

    void moveArrowToSingleMatch();
}
