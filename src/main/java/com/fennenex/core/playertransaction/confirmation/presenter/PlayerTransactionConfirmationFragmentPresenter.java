/*
 * Button actions of the negotiation confirmation screen: closing, cancelling and confirming the
 * deal.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import com.fennenex.presenter.BasePresenter;

public interface PlayerTransactionConfirmationFragmentPresenter extends BasePresenter
{
    void onCloseButtonClick();

    void onCancelButtonClick();

    void onConfirmButtonClick();
}
