/*
 * Presenter contract for the sell screen: a price picked on the wheel, then continue, cancel or
 * confirm taps.
 */
package com.fennenex.core.sellmarket.sellfootballer.presenter;

import com.fennenex.presenter.BasePresenter;

public interface SellFootballerPresenter extends BasePresenter {
    void onAmountSelected(int prize);

    void onContinueButtonClick();

    void onCancelButtonClick();

    void onConfirmButtonClick();
}
