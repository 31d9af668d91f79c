/*
 * User and timer events that the player transaction screen forwards to its presenter: negotiation,
 * the opt-in video, the profile, refresh, timer ticks and the expiry of a listed player's
 * countdown.
 */
package com.fennenex.core.playertransaction.main.presenter;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.presenter.BasePresenter;

public interface PlayerTransactionMainFragmentPresenter extends BasePresenter{
    void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction);
    void onNegotiationDialogAcceptClick(PlayerTransaction playerTransaction);
    void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction);
    void onPlayerTransactionCloseNegotiation();
    void onPlayerTransactionProfileButtonClick(PlayerTransaction playerTransaction);
    void onSwipeRefresh();
    void onPlayerTransactionOpenNegotiation();
    void onTimerUpdate();
    void onItemTimeRunningOut();
}
