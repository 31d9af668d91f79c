/*
 * Operations the league match result presenter calls on its screen: texts, team names, scores,
 * colors and the employee image, toggling the keep-moving text, and closing the fragment.
 */
package com.fennenex.core.league.leaguematchresult.presenter;

import com.fennenex.presenter.BaseView;

public interface LeagueMatchResultView extends BaseView {
    void setTitleText(String text);

    void setContinueButtonText(String text);

    void loadEmployeeImage(String url);

    void setMessageText(String text);

    void setLocalUsernameColor(int color);

    void setAwayUsernameColor(int color);

    void setLocalTeamName(String name);

    void setAwayTeamName(String name);

    void setLocalScoreText(String text);

    void setAwayScoreText(String text);

    void loadViews();

    void setKeepMovingText(String text);

    void hideKeepMovingText();

    void showKeepMovingText();

    void closeFragment();
}
