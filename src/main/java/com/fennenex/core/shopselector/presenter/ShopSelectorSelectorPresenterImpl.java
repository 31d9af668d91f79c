/*
 * Drives the shop selector screen: initialize shows loading and runs GetDataImpl with this
 * presenter as callback, and onGetData caches the entity, refreshes the menu with the view's
 * promotions and may launch a tutorial. Every menu refresh appends rookie promotion entries to a
 * copy of the menu items. A java.util.Timer, started only when a time-based rookie promotion
 * exists, asks the view to update countdowns each second.
 */
package com.fennenex.core.shopselector.presenter;

import com.fennenex.core.shop.model.shopentity.ShopEntity;
import com.fennenex.core.shopselector.interactor.GetData;
import com.fennenex.core.shopselector.interactor.GetDataImpl;
import com.fennenex.core.shopselector.model.ShopMenuItem;
import com.fennenex.core.shopselector.model.shopselectorentity.ShopSelectorEntity;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.PromotionType;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.presenter.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopSelectorSelectorPresenterImpl extends BasePresenterImpl implements ShopSelectorPresenter, GetData.GetDataCallback {

    private ShopSelectorView view;
    private GetData getData = new GetDataImpl();
    private ShopSelectorEntity shopSelectorEntity;
    private Timer timer;

    @Override
    public void initialize() {
        // The base view is cast once here; initialize must run before any other method uses this
        // field.
        view = (ShopSelectorView) super.view;
        fetchMenuItems();
    }


    private void fetchMenuItems() {
        view.showLoading();
        getData.execute(this);
    }

    @Override
    public void onGetData(ShopSelectorEntity shopSelectorEntity) {
        view.hideLoading();
        this.shopSelectorEntity = shopSelectorEntity;
        view.refreshMenu(obtainShopMenuItemsWithPromos(shopSelectorEntity.getShopMenuItems(), view.getPromos()));
        loadTutorial();
    }

    @Override
    public void onDataSetChanged(ShopEntity shopEntity) {
        view.refreshMenu(obtainShopMenuItemsWithPromos(shopEntity.getShopMenuItems(), view.getPromos()));
    }

    @Override
    public void onNewPromo(List<Promotion> promotions) {
        // Promotions arriving before the first successful load are ignored, since there are no
        // cached menu items to combine them with.
        if (shopSelectorEntity == null) {
            return;
        }
        view.refreshMenu(obtainShopMenuItemsWithPromos(shopSelectorEntity.getShopMenuItems(), promotions));
    }

    private List<ShopMenuItem> obtainShopMenuItemsWithPromos(List<ShopMenuItem> menuItems, List<Promotion> promos){
        // A copy, so the entity's own list is not extended. Each ROOKIE promotion adds one
        // promo-only item at the end: three menu items and promotions [ROOKIE, other, ROOKIE] give
        // five entries.
        List<ShopMenuItem> itemsWithPromo = new ArrayList<>(menuItems);

        for (int i = 0; i < promos.size(); i++) {
            if(promos.get(i).getPromotionType().equals(PromotionType.ROOKIE)){
                ShopMenuItem shopMenuItem = new ShopMenuItem();
                shopMenuItem.setIsPromo(true);
                shopMenuItem.setPromo(promos.get(i));
                itemsWithPromo.add(shopMenuItem);
            }
        }
        return itemsWithPromo;
    }

    private void loadTutorial(){
        // Nothing starts while a tutorial layer is showing; otherwise a generic undone sequence
        // wins over the shop one, which wins over the club shop one, and at most one tutorial
        // launches.
        if (!TutorialManager.getInstance().hasLayerOnScreen()) {
            if (TutorialManager.getInstance().hasUndoneSequence()) {
                view.launchTutorial();
            } else {
                boolean hasUndoneSequenceShop = TutorialManager.getInstance().hasUndoneSequence(SequenceType.SHOP);
                boolean hasUndoneSequenceClubShop = TutorialManager.getInstance().hasUndoneSequence(SequenceType.CLUB_SHOP);
                if (hasUndoneSequenceShop)
                    view.launchShopTutorial();
                else if (hasUndoneSequenceClubShop) {
                    view.launchClubShopTutorial();
                }
            }
        }
    }

    @Override
    public void startTimerIfNeeded() {
        for(Promotion promotion: view.getPromos()) {
            if(promotion instanceof RookiePromotion){
                if(((RookiePromotion) promotion).isTimeBased()){
                    startTimer();
                    break;
                }
            }
        }
    }

    private void startTimer() {
        // Cancel any earlier timer first so two never tick at once.
        stopTimer();
        timer = new Timer();
        long delay = 1000;
        long period = 1000;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                view.updateCountdownLables();
            }
        };
        // First tick after one second, then every second, on the timer's own thread rather than
        // the main thread.
        timer.schedule(timerTask, delay, period);
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
