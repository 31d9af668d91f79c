/*
 * Calls the widget makes on its presenter: taps, one-second timer ticks, and refreshes after the
 * user changes.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the franchise battle button.
 */
public interface FranchiseBattleButtonPresenter extends BasePresenter {
    void onFranchiseBattleButtonClick();

    void onTimerUpdate();

    void onButtonUpdate();
}
