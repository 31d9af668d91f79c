/*
 * Screen operations the shop selector presenter drives: redraw the menu, launch one of three
 * tutorials, supply the current promotions and refresh countdown labels on each timer tick.
 */
package com.fennenex.core.shopselector.presenter;

import com.fennenex.core.shopselector.model.ShopMenuItem;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface ShopSelectorView extends BaseView {
    void refreshMenu(List<ShopMenuItem> menuItems);

    void launchTutorial();

    void launchShopTutorial();

    void launchClubShopTutorial();

    List<Promotion> getPromos();

    void updateCountdownLables();
}
