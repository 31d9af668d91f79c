/*
 * Presenter of the sales screen: onUpdateRequest comes from the list's update callback and
 * onSaleSelected from a tap on a sale.
 */
package com.fennenex.core.buymarket.moreoffers.presenter;

import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.presenter.BasePresenter;

public interface MoreOffersPresenter extends BasePresenter {
    void onUpdateRequest();

    void onSaleSelected(Sale sale);
}
