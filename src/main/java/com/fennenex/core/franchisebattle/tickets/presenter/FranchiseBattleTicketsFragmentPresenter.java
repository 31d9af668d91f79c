/*
 * Click handlers that the tickets fragment wires to its close, buy and video buttons.
 */
package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * The tickets screen's actions.
 */
public interface FranchiseBattleTicketsFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onBuyButtonClick();

    void onVideoButtonClick();
}
