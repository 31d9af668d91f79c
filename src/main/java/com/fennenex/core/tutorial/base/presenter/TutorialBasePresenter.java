/*
 * Events that every tutorial screen forwards to its presenter: step and dialog buttons, image and
 * animation readiness, failures, and taps on the tab bar.
 */
package com.fennenex.core.tutorial.base.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Step flow shared by the tutorial screens.
 */
public interface TutorialBasePresenter extends BasePresenter {
    void onNextStep();

    void onSkipStep();

    void onAcceptDialog();

    void onCancelDialog();

    void onEmployeeImageLoaded();

    void onMessageAnimationStart();

    /**
     * Screens call this when the view they must point at cannot be found, as TutorialClubShop
     * does.
     */
    void onTutorialException();

    /**
     * Each tab-bar handler carries a flag from the screen. The club shop presenter ignores the
     * flag on the Shop tap but requires it on its item tap.
     */
    void onTeamClicked(boolean withView);

    void onShopClicked(boolean withView);

    void onMoreClicked(boolean withView);

    void onHomeClicked(boolean withView);

    void onFinancesClicked(boolean withView);
}
