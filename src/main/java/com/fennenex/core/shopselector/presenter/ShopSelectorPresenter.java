/*
 * Presenter contract for the shop selector screen: rebuild the menu when shop data changes or new
 * promotions arrive, and start or stop the countdown timer.
 */
package com.fennenex.core.shopselector.presenter;

import com.fennenex.core.shop.model.shopentity.ShopEntity;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.presenter.BasePresenter;

import java.util.List;

public interface ShopSelectorPresenter extends BasePresenter {
    void onDataSetChanged(ShopEntity shopEntity);
    void onNewPromo(List<Promotion> promos);
    void startTimerIfNeeded();
    void stopTimer();
}
