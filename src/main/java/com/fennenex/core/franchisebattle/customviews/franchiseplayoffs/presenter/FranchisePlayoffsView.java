package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The playoffs button: shown while the user's match is a playoff; collects the reward or opens the
 * standings.
 */
public interface FranchisePlayoffsView extends BaseView {
    void showFranchisePlayoffs();

    void hideFranchisePlayoffs();

    void loadButtonImage(int resId);

    void setTitleText(String text);

    void setTitleBackgroundColor(int color);

    void launchLeagueStandings();
}
