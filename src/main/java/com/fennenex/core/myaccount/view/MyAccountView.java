/*
 * Contract for the my-account screen on top of BaseView: setup of sections, texts, colors and an
 * easter egg, the team name editing controls, and ad loading.
 */
package com.fennenex.core.myaccount.view;

import com.fennenex.presenter.BaseView;

/**
 * My-account screen driven by MyAccountPresenterImpl.
 */
public interface MyAccountView extends BaseView {
    void initSections();

    void setInitialTexts();

    void setInitialColors();

    void initEasterEgg();

    void showChangeTeamNameButton();

    void hideChangeTeamNameButton();

    void showChangeTeamNameConfirmationDialog();

    void enableTeamNameEditionMode();

    void disableTeamNameEditionMode();

    void loadAd();
}
