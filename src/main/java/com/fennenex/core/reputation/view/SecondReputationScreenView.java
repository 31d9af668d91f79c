/*
 * Screen contract for the second reputation step: text setters for the title, subtitle, button,
 * reputation type and three prizes, hiding the stars, two animations driven by the category, and
 * the move to the third screen.
 */
package com.fennenex.core.reputation.view;

import com.fennenex.presenter.BaseView;

/**
 * Second reputation screen driven by SecondReputationScreenPresenterImpl.
 */
public interface SecondReputationScreenView extends BaseView {
    void setScreenTitle(String title);

    void tintScreenTitle();

    void setSubtitle(String subtitle);

    void setContinueButtonText(String text);

    void setReputationTypeText(String reputationType);

    void setCashPrizeText(String cashPrize);

    void setCoinsPrizeText(String coinsPrize);

    void setPlayersPrizeText(String playersPrize);

    void hideStars();

    void postProgressMaskAnimation(int categoria);

    void postStarAnimation(int categoria);

    void moveToThirdReputationScreen();
}
