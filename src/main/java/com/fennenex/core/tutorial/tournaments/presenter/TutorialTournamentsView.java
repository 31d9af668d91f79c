/*
 * Screen contract for the tournaments tutorial: seven steps each have a set-up method and an arrow
 * move, and the pack button's move targets the pack image. Two boolean checks tell whether the
 * arrow must go home or to the tournament, and isFirstMatch reports a boolean the presenter can
 * branch on.
 */
package com.fennenex.core.tutorial.tournaments.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the tournaments tutorial.
 */
public interface TutorialTournamentsView extends TutorialBaseView {
    void configChallengeResultContinueButton();

    void configContinueTournamentButton();

    void configFirstTournamentInPackButton();

    void configStartTournamentButton();

    void configTournamentButton();

    void configurePackButton();

    void configurePreviewButton();

    boolean hasToMoveArrowToHome();

    boolean hasToMoveArrowToTournament();

    boolean isFirstMatch();

    void moveArrowToChallengeResultContinueButton();

    void moveArrowToContinueTournamentButton();

    void moveArrowToFirstTournamentInPack();

    void moveArrowToPackImage();

    void moveArrowToPreviewButton();

    void moveArrowToStartTournamentButton();

    void moveArrowToTournamentButton();
}
