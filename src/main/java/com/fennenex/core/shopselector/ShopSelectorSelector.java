/*
 * Shows the shop menu as a two-column grid and turns taps on its items into shop actions.
 * onCreateView inflates the layout and wraps it in a Views lookup. onActivityCreated then builds
 * the grid adapter before creating the presenter, because the presenter receives this fragment as
 * its view and refreshMenu writes into that adapter. A tapped item picks an action from its
 * section link and runs it with the item's shop items. Two bus events drive the presenter again:
 * UpdateShop re-runs initialize, while OnShopSelectorRefresh hands a changed shop entity to the
 * presenter.
 */
package com.fennenex.core.shopselector;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.fennenex.lib.core.Views;

import java.util.List;

public class ShopSelectorSelector extends CommonFragment implements ShopSelectorView, MenuAdapter.Callback {
    /**
     * Created in onActivityCreated, so the bus handlers below expect that step to have run.
     */
    private ShopSelectorPresenter presenter;
    /**
     * Assigned in initRecyclerView; refreshMenu writes into it, so it must exist before the
     * presenter is initialized.
     */
    private MenuAdapter menuAdapter;
    /**
     * Wraps the inflated root and is used to find the grid view; it is set in onCreateView, which
     * runs before onActivityCreated needs it.
     */
    private Views vw;

    /**
     * Takes no arguments and sets no Bundle, so there are no arguments to restore.
     */
    public static ShopSelectorSelector newInstance() {
        ShopSelectorSelector fragment = new ShopSelectorSelector();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.shop_selector, container, false);
        vw = new Views(view);
        return view;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter has to be attached before presenter.initialize, since the presenter can only
        // reach the grid through this view.
        initRecyclerView();
        presenter = new ShopSelectorSelectorPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) vw.get(R.id.shop_selector_rv);
        // A fixed size lets the RecyclerView skip measuring itself again when only the adapter
        // contents change.
        recyclerView.setHasFixedSize(true);
        // Two columns per row, with items filling row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        menuAdapter = new MenuAdapter(this);
        recyclerView.setAdapter(menuAdapter);
    }

    /*****************************************************************************************************
     ****************************************** 6. BUS EVENTS ********************************************
     ******************************************************************************************************/

    public void onEventMainThread(UpdateShop event) {
        // Re-running initialize lets the presenter rebuild the menu after a shop update.
        presenter.initialize();
    }

    /*****************************************************************************************************
     ****************************************** 7. Interfaces ********************************************
     ******************************************************************************************************/

    /***************************************************************************************
     ***************************************** 7.1.1 ShopSelectorView *************************************
     ***************************************************************************************/

    @Override
    public void refreshMenu(List<ShopMenuItem> shopMenuItems) {
        // After the adapter is handed the new list, notifyDataSetChanged redraws every cell, since
        // no finer change range is reported.
        menuAdapter.refresh(shopMenuItems);
        menuAdapter.notifyDataSetChanged();
    }

    /***************************************************************************************
     ***************************************** 7.1.2 menuAdapter.Callback *******************************
     ***************************************************************************************/

    @Override
    public void onItemClick(ShopMenuItem shopMenuItem) {
        // A fresh handler is built for each tap, and the item's section link chooses which action
        // runs.
        ShopMenuItemHandler shopMenuItemHandler = new ShopMenuItemHandler();
        ShopMenuItemAction action = shopMenuItemHandler.getDefaultAction(shopMenuItem.getSection().getFtbLink());
        // The action receives the item's shop items before execute runs, so setData has to come
        // first.
        action.setData(shopMenuItem.getShopItems());
        // miInterfaz is inherited, not declared in this class.
        action.execute(miInterfaz);
    }

    /*****************************************************************************************************
     ****************************************** 9. Bus events ********************************************
     ***********************************************+++++++++******************************************************/

    public void onEventMainThread(OnShopSelectorRefresh onDovAdapterInteractionListener) {
        // The event carries the changed shop entity, which goes straight to the presenter's
        // onDataSetChanged.
        presenter.onDataSetChanged(onDovAdapterInteractionListener.getShopEntity());
    }

}
