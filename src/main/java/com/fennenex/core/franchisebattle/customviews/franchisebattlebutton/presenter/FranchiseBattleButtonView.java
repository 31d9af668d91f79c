package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The franchise battle button: logo, title, a status line with an optional countdown.
 */
public interface FranchiseBattleButtonView extends BaseView {
    void disableWidget();

    void activeWidget();

    void showStatusTimer();

    void hideStatusTimer();

    void startTimer();

    void stopTimer();

    void setStatusTimerText(String text);

    void loadLogoImage(String url);

    void removeStatusIcon();

    void setTitleText(String text);

    void setSubtitleText(String text);

    void setStatusText(String text);

    void launchFranchiseBattle();
}
