/*
 * View contract for the home screen's booster card. A presenter drives it through setters for
 * colours, texts, the helmet image and the progress bar, and through paired show and hide or
 * enable and disable calls for the x2 mark, the video button and the whole card.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The franchise battle home's booster card.
 */
public interface SummerLeagueHomeFragmentView extends BaseView {
    void loadCollaborativeBoosterX2Color(int color);

    void loadCollaborativeBoosterProgressBarColor(int color);

    void loadCollaborativeBoosterHelmetImage(String url);

    void setCollaborativeBoosterTitle(String text);

    void setCollaborativeBoosterSubTitle(String text);

    void setCollaborativeBoosterVideoButtonText(String text);

    void setCollaborativeBoosterDescriptionText(String text);

    void setCollaborativeBoosterCoinsButtonText(String text);

    /**
     * The fill level is passed as an int percentage, not as a 0 to 1 fraction.
     */
    void loadCollaborativeBoosterProgressBar(int percent);

    void showNewCollaborationMessage(String message);

    void showCollaborativeBoosterX2();

    void hideCollaborativeBoosterX2();

    void enableCollaborativeBooster();

    void disableCollaborativeBooster();

    void showCollaborativeBoosterVideoButton();

    void hideCollaborativeBoosterVideoButton();

    void showCollaborativeBoosterError(String title, String message);
}
