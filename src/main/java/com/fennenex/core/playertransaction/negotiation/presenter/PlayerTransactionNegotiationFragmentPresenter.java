/*
 * Callbacks the negotiation screen forwards to its presenter: timer ticks, transaction errors and
 * closing, button clicks, grid selection and deletion, page changes and pausing. The grid delete
 * callback passes the slot position alongside the item.
 */
package com.fennenex.core.playertransaction.negotiation.presenter;

import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.presenter.BasePresenter;

public interface PlayerTransactionNegotiationFragmentPresenter extends BasePresenter {

    void onTimerUpdate();

    void onPlayerTransactionRequirementsError();

    void onPlayerTransactionCloseNegotiation();

    void onPlayerTransactionProfileButtonClick();

    void onInfoButtonClick();

    void onExchangeButtonClick();

    void onLeftArrowButtonClick();

    void onRightArrowButtonClick();

    void onAddRemoveButtonClick();

    void onGridButtonClick(PlayerExchangeDataItem item);

    void onExchangeDataItemButtonClick(ExchangeDataItem item);

    void onGridDeleteButtonClick(PlayerExchangeDataItem item, int position);

    void onPageSelected(int position);

    void onPause();
}
