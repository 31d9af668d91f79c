/*
 * Input side of a renewals screen: close, pull-to-refresh, four position filters, and a
 * renegotiate action that passes a day count together with the player.
 */
package com.fennenex.core.renewals.userrenewals.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BasePresenter;

public interface UserRenewalsFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    void onSwipeRefresh();

    void onFilterDefenseButtonClick();

    void onFilterCenterButtonClick();

    void onFilterForwardButtonClick();

    void onFilterGuardButtonClick();

    void onRenegotiateButtonClick(int days, Footballer footballer);
}
