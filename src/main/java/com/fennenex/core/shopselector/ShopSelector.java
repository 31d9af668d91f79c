/*
 * Shows the shop menu as a two-column grid and connects it to a ShopSelectorPresenter.
 * onActivityCreated first builds the list and adapter. It then creates the presenter, gives it
 * this fragment as its view, initializes it and starts its timer if needed. As ShopSelectorView
 * the fragment takes menu items through refreshMenu and countdown refresh requests through
 * updateCountdownLables, and its event handlers forward shop updates, data changes and new
 * promotions to the presenter. Taps on non-promotion tiles run an action picked from the tile's
 * section link, and onDestroyView stops the timer.
 */
package com.fennenex.core.shopselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.home.OnNewPromotion;
import com.fennenex.busevents.shop.OnShopSelectorRefresh;
import com.fennenex.busevents.shop.UpdateShop;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.shopselector.adapter.MenuAdapter;
import com.fennenex.core.shopselector.model.ShopMenuItem;
import com.fennenex.core.shopselector.model.shopmenuitemactions.ShopMenuItemAction;
import com.fennenex.core.shopselector.model.shopmenuitemactions.ShopMenuItemHandler;
import com.fennenex.core.shopselector.presenter.ShopSelectorPresenter;
import com.fennenex.core.shopselector.presenter.ShopSelectorSelectorPresenterImpl;
import com.fennenex.core.shopselector.presenter.ShopSelectorView;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.lib.core.Views;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.tools.GridHorizontalSpacingDecorator;
import com.fennenex.view.FMBanner;

import java.util.List;

public class ShopSelector extends CommonFragment implements ShopSelectorView, MenuAdapter.Callback {

    /*package*/ RecyclerView recyclerView;

    private Views vw;
    /**
     * Created in onActivityCreated; the event handlers and onDestroyView dereference it, so they
     * rely on that method having run first.
     */
    private ShopSelectorPresenter presenter;
    private MenuAdapter menuAdapter;

    public static ShopSelector newInstance() {
        return new ShopSelector();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shop_selector, container, false);
        vw = new Views(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The recycler and adapter are set up before the presenter exists, so menuAdapter is
        // already non-null by the time refreshMenu can be called.
        initRecyclerView();
        presenter = new ShopSelectorSelectorPresenterImpl();
        // setView comes before initialize so the presenter has its view when it starts working.
        presenter.setView(this);
        presenter.initialize();
        presenter.startTimerIfNeeded();
        AttributionManager.getInstance().trackEvent("shop_open");
        loadAd();

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) vw.get(R.id.shop_selector_rv);
        recyclerView.setHasFixedSize(true);
        // Two columns, and the spacing decorator is given the same count of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getCustomContext(), 2));
        recyclerView.addItemDecoration(new GridHorizontalSpacingDecorator(2));
        menuAdapter = new MenuAdapter(this);
        recyclerView.setAdapter(menuAdapter);
    }

    public void onEventMainThread(UpdateShop updateShop) {
        presenter.initialize();
    }

    @Override
    public void refreshMenu(List<ShopMenuItem> items) {
        menuAdapter.refresh(items);
        // refresh only swaps the adapter's list, so this call is what makes the grid redraw.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ShopMenuItem item) {
        // The item's section link picks the action, which receives the item's shop items before it
        // runs against miInterfaz.
        final ShopMenuItemAction itemAction = new ShopMenuItemHandler().getDefaultAction(item.getSection().getFtbLink());
        itemAction.setData(item.getShopItems());
        itemAction.execute(miInterfaz);
    }

    public void onEventMainThread(OnShopSelectorRefresh e) {
        presenter.onDataSetChanged(e.getShopEntity());
    }

    public void onEventMainThread(OnNewPromotion e) {
        presenter.onNewPromo(e.getPromotion());
    }

    @Override
    public void launchShopTutorial() {
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.SHOP));
    }

    @Override
    public void launchClubShopTutorial() {
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.CLUB_SHOP));
    }

    @Override
    public void launchTutorial() {
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
    }

    @Override
    public List<Promotion> getPromos() {
        return miInterfaz.getPromotions();
    }

    @Override
    public void updateCountdownLables() {
        // Countdown requests that arrive before initRecyclerView has run are ignored, because
        // recyclerView is still null then.
        if (recyclerView != null) {
            menuAdapter.updateCountdowns(recyclerView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with startTimerIfNeeded in onActivityCreated, so countdown work stops once
        // the views are gone.
        presenter.stopTimer();
    }

    private void loadAd() {
        if (vw != null) {
            // If the layout has no banner, no ad is loaded.
            FMBanner fmBanner = (FMBanner) vw.get(R.id.adview);
            if (fmBanner != null) {
                fmBanner.loadAd(AdLocation.SHOP);
            }
        }
    }
}
