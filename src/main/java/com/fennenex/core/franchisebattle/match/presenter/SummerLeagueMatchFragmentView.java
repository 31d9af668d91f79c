/*
 * Banner calls the match presenter makes on each booster update: enable the banner, set its label
 * and colour, and show the x2 mark.
 */
package com.fennenex.core.franchisebattle.match.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The franchise battle match's booster banner.
 */
public interface SummerLeagueMatchFragmentView extends BaseView {
    void setCollaborativeBoosterBannerText(String text);

    void showCollaborativeBoosterX2();

    void setCollaborativeBoosterBannerBackgroundColor(int backgroundColor);

    void enableCollaborativeBoosterBanner();
}
