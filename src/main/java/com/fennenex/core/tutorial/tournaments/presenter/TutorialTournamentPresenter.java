/*
 * Receives tournaments tutorial taps on the tournament, pack, first pack tournament, preview,
 * start and continue buttons, plus onRetosResultadoContinueBtnClick, each with an isFromTutorial
 * flag; onRetosResultadoFinalizeLoading is the only call without one.
 */
package com.fennenex.core.tutorial.tournaments.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the tournaments tutorial.
 */
public interface TutorialTournamentPresenter extends TutorialBasePresenter {
    void onContinueTournamentClick(boolean isFromTutorial);

    void onFirstPackTournamentClick(boolean isFromTutorial);

    void onPackButtonClick(boolean isFromTutorial);

    void onPreviewButtonClick(boolean isFromTutorial);

    void onRetosResultadoContinueBtnClick(boolean isFromTutorial);

    void onRetosResultadoFinalizeLoading();

    void onStartTournamentClick(boolean isFromTutorial);

    void onTournamentButtonClick(boolean isFromTutorial);
}
