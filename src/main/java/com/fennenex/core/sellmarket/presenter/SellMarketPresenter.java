/*
 * Callbacks from the sell market screen: the two picker buttons, each timer tick, offer updates,
 * action buttons and collect dialog confirmation.
 */
package com.fennenex.core.sellmarket.presenter;

import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.presenter.BasePresenter;

public interface SellMarketPresenter extends BasePresenter {
    void onPickerOneButtonClick();

    void onPickerTwoButtonClick();

    void onTimerUpdate();

    void onFootballerUpdate(Offer offer);

    void onActionButtonClick(Offer offer);

    void onActionDialogConfirmed(Offer offer);
}
