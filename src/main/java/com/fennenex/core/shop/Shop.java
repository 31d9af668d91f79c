/*
 * Shows the in-game shop as a layer pushed onto miInterfaz: equipment items in a two-column
 * RecyclerView, currency packs through CurrencyAdapter, and three grids of free coin, energy and
 * cash offers. Clicks and adapter callbacks are forwarded to ShopPresenterImpl. This class also
 * implements ShopView, so the presenter can set texts, toggle panels, swap adapters and open
 * dialogs or other fragments. onActivityCreated builds the views and adapters before the presenter
 * is created and initialized. onDestroyView undoes that work: it detaches the billing callback,
 * stops both timers and removes the layer. Store purchases flow from billing manager callbacks
 * into a PaymentProcessor, and rewarded videos end in onReward, which pays out per VideoLocation.
 */
package com.fennenex.core.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.adapters.FreeCashAdapter;
import com.fennenex.adapters.FreeCoinsAdapter;
import com.fennenex.adapters.FreeEnergyAdapter;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeCashItemEntity;
import com.fennenex.ads.model.entities.FreeCashType;
import com.fennenex.ads.model.entities.FreeCoinsItemEntity;
import com.fennenex.ads.model.entities.FreeEnergyItemEntity;
import com.fennenex.ads.model.entities.FreeEnergyType;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.billing.paymentprocessor.Callback;
import com.fennenex.billing.paymentprocessor.PaymentProcessor;
import com.fennenex.billing.paymentprocessor.PaymentProcessorImpl;
import com.fennenex.busevents.header.OnHeaderDataUpdate;
import com.fennenex.busevents.shop.OnConnectItemClick;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.R;
import com.fennenex.core.TeamValue;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.BuyBuilder;
import com.fennenex.core.dialogs.interactor.CollectFreeEnergyOptinVideoReward;
import com.fennenex.core.dialogs.interactor.CollectFreeEnergyOptinVideoRewardImpl;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.myaccount.MyAccount;
import com.fennenex.core.shop.adapter.LimitedEquipmentViewHolder;
import com.fennenex.core.shop.adapter.ShopAdapter;
import com.fennenex.core.shop.adapter.ShopCallback;
import com.fennenex.core.shop.adapter.currencyadapter.CurrencyAdapter;
import com.fennenex.core.shop.adapter.currencyadapter.ShopRecyclerView;
import com.fennenex.core.shop.interactor.CollectFreeCashOptinVideoReward;
import com.fennenex.core.shop.interactor.CollectFreeCashOptinVideoRewardImpl;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.shop.model.FreeCoinsType;
import com.fennenex.core.shop.model.ShopFilter;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shop.presenter.ShopPresenter;
import com.fennenex.core.shop.presenter.ShopPresenterImpl;
import com.fennenex.core.shop.presenter.ShopView;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.starterpack.StarterPack;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.error.errortype.ErrorNoCash;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.tools.AndroidTools;
import com.fennenex.tools.Functions;
import com.fennenex.tools.GridHorizontalSpacingDecorator;
import com.fennenex.tools.ImageUtils;
import com.fennenex.tools.RecyclerViewPauseOnScrollListener;
import com.fennenex.view.FMBanner;
import com.fennenex.view.button.Button;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Shop extends CommonFragment implements ShopView, ShopCallback, CurrencyAdapter.Callback,
        FreeCoinsAdapter.Callback, FreeEnergyAdapter.Callback, FreeCashAdapter.Callback, CollectFreeEnergyOptinVideoReward.Callback, CollectFreeCashOptinVideoReward.Callback, VideoCallback, BillingManagerCallback, Callback {
    /**
     * Argument keys for the fragment Bundle. SHOP_FREE_COINS is only written by the boolean
     * overload of newInstance, and SHOP_DATA is only written when a non-null item list is passed.
     */
    private static final String SHOP_FREE_COINS = "param_shop_free_coins";
    private static final String SHOP_TYPE = "param_shop_type";
    private static final String SHOP_DATA = "param_shop_data";
    /**
     * The real shop layout. Its safe layout id doubles as the id of the layer this fragment
     * pushes, finds and removes through miInterfaz.
     */
    private static final int LAYOUT = R.layout.shop;
    /**
     * Created in onActivityCreated, so every listener and callback that uses it assumes that step
     * has already run.
     */
    private ShopPresenter presenter;
    private ShopRecyclerView shopRecyclerView;
    private ShopAdapter shopAdapter;
    private FreeCoinsAdapter freeCoinsAdapter;
    private GridView gridView;
    private GridView freeEnergyGridView;
    private FreeEnergyAdapter freeEnergyAdapter;
    private GridView freeCashGridView;
    private FreeCashAdapter freeCashAdapter;
    private CurrencyAdapter currencyAdapter;
    /**
     * Background java.util.Timer that refreshes limited-equipment countdowns once a second. It is
     * cancelled but not nulled, and initTimer cancels any earlier one, so at most one runs at a
     * time.
     */
    private Timer timer;
    private Views vw;
    /**
     * Stays null when initializeFragment runs without a Context, because it is only built inside
     * that check.
     */
    private PaymentProcessor paymentProcessor;


    /**
     * Convenience factory with no preset item list; the presenter receives null items in that
     * case.
     */
    public static Shop newInstance(ShopType shopType) {
        return newInstance(shopType, null);
    }

    /**
     * The null argument resolves to the List overload, since a boolean cannot be null. That
     * overload always sets a Bundle, so getArguments() is non-null here.
     */
    public static Shop newInstance(ShopType shopType, boolean hasFreeCoins) {
        Shop fragment = newInstance(shopType, null);

        fragment.getArguments().putBoolean(SHOP_FREE_COINS, hasFreeCoins);

        return fragment;
    }

    /**
     * The caller's list is copied into an ArrayList so it can be stored with putSerializable, and
     * later changes to the caller's list do not reach the fragment.
     */
    public static Shop newInstance(ShopType shopType, List<ShopItem> shopItems) {
        Shop fragment = new Shop();

        Bundle arguments = new Bundle();
        arguments.putSerializable(SHOP_TYPE, shopType);

        if (shopItems != null) {
            arguments.putSerializable(SHOP_DATA, new ArrayList<>(shopItems));
        }

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns only a placeholder layout. The visible shop is inflated separately in
        // inflateMainView and attached as a layer, and getView below prefers that layer.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public boolean hasTransparencies() {
        return false;
    }

    /**
     * True only while the shop's layer is the topmost one, so a dialog layer pushed above it makes
     * this false.
     */
    @Override
    public boolean isFullScreenFragment() {
        return miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(LAYOUT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views and adapters must exist before the presenter is built and initialized, so any
        // ShopView calls it makes during initialize find them in place.
        initializeFragment();

        ShopType shopType = obtainShopType();

        List<ShopItem> shopItems = obtainShopItems();

        // The presenter receives the shop type, an optional preset item list (null when none was
        // passed) and whether the free-coins view should open first.
        presenter = new ShopPresenterImpl(shopType, shopItems, hasToOpenFreeAgents());

        // The view is set before initialize so that callbacks made from initialize have a target.
        presenter.setView(this);
        presenter.initialize();
        hookListeners();
        loadResources();
    }

    /**
     * The order matters: the layout must be inflated before the RecyclerView, grids and banner are
     * looked up in it.
     */
    private void initializeFragment() {
        inflateMainView();
        initRecyclerView();
        initGridView();
        // The billing callback and PaymentProcessor both need a Context. Without one, neither is
        // set up, and paymentProcessor stays null.
        if(getContext() !=null) {
            miInterfaz.getBillingManager().attachCallback(this);
            paymentProcessor = new PaymentProcessorImpl(miInterfaz.getBillingManager(), this, FirebaseAnalytics.getInstance(getContext()), null);
        }
        loadAd();
    }

    /**
     * Tells all three free-offer grids to rebind, so their rows are redrawn each time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        freeCoinsAdapter.notifyDataSetChanged();
        freeEnergyAdapter.notifyDataSetChanged();
        freeCashAdapter.notifyDataSetChanged();
    }

    /**
     * Defaults to false when the key is absent, which is the case for every factory except the
     * boolean one.
     */
    private boolean hasToOpenFreeAgents() {
        return getArguments().getBoolean(SHOP_FREE_COINS, false);
    }

    /**
     * Each grid gets its adapter once here, with this fragment as the click callback.
     * refreshXxxItems later only replaces the items.
     */
    private void initGridView() {
        freeCoinsAdapter = new FreeCoinsAdapter(this);
        freeEnergyAdapter = new FreeEnergyAdapter(this);
        freeCashAdapter = new FreeCashAdapter(this);

        gridView = vw.get(R.id.shop_gv_free_coins);
        gridView.setAdapter(freeCoinsAdapter);

        freeEnergyGridView =  vw.get(R.id.shop_gv_free_energy);
        freeEnergyGridView.setAdapter(freeEnergyAdapter);

        freeCashGridView =  vw.get(R.id.shop_gv_free_cash);
        freeCashGridView.setAdapter(freeCashAdapter);
    }

    /**
     * Started and stopped only through startShopTimer and cancelShopTimer, which the presenter
     * calls.
     */
    private void initTimer() {
        // Cancelling first ensures that repeated starts never leave an older timer ticking
        // alongside the new one.
        cancelTimer();

        timer = new Timer();

        // The task runs on the Timer's own thread, so it posts to the RecyclerView to run
        // updateCounters on the UI thread. A delay of 0 and a period of 1000 ms give an immediate
        // first tick, then one tick per second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                shopRecyclerView.post(() -> updateCounters());
            }
        }, 0, 1000);
    }

    /**
     * Only the currently attached children are visited, not the whole adapter. For example, with
     * six cards on screen, only those six countdowns are redrawn, and items off screen catch up
     * when they are rebound.
     */
    private void updateCounters() {
        ShopRecyclerView shopRecyclerView = vw.get(R.id.shop_rv);

        for (int i = 0; i < shopRecyclerView.getChildCount(); i++) {
            View view = shopRecyclerView.getChildAt(i);

            RecyclerView.ViewHolder viewHolder = shopRecyclerView.getChildViewHolder(view);

            // Only limited-equipment cards carry a counter. The child's adapter position lets
            // ShopAdapter find the matching item for that holder.
            if (viewHolder instanceof LimitedEquipmentViewHolder) {
                int adapterPosition = shopRecyclerView.getChildAdapterPosition(view);

                shopAdapter.updateCounterByPosition((LimitedEquipmentViewHolder) viewHolder, adapterPosition);
            }
        }
    }

    /**
     * Safe to call with no timer or with an already cancelled one. The field is not cleared
     * afterwards.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns null when no list was passed to newInstance, which tells the presenter there is no
     * preset item list.
     */
    private List<ShopItem> obtainShopItems() {
        Bundle arguments = getArguments();

        if (!arguments.containsKey(SHOP_DATA)) {
            return null;
        }

        // Unchecked cast. It holds because newInstance only ever stores an ArrayList of ShopItem
        // under this key.
        return (List<ShopItem>) arguments.getSerializable(SHOP_DATA);
    }

    private void initRecyclerView() {
        shopRecyclerView = vw.get(R.id.shop_rv);
        shopRecyclerView.addOnScrollListener(obtainRecyclerViewScrollListener());
        // Fixed size means content changes do not trigger a re-measure of the RecyclerView itself.
        shopRecyclerView.setHasFixedSize(true);

        // Two columns. The spacing decorator below is given the same span count, so the two must
        // be changed together.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        shopRecyclerView.setLayoutManager(layoutManager);

        shopRecyclerView.addItemDecoration(new GridHorizontalSpacingDecorator(2));
    }

    /**
     * The inner listener is wrapped by RecyclerViewPauseOnScrollListener together with the shared
     * ImageLoader and two true flags. It uses shopAdapter, so reloadAdapter must have run before
     * the first scroll.
     */
    private RecyclerViewPauseOnScrollListener obtainRecyclerViewScrollListener() {
        return new RecyclerViewPauseOnScrollListener(ImageLoader.getInstance(), true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // SCROLL_STATE_SETTLING is not handled, so the scrolling flag stays true through a
                // fling until the list comes to rest at IDLE.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        shopAdapter.setScrolling(true);

                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        shopAdapter.setScrolling(false);

                        break;
                }
            }
        });
    }

    /**
     * Runs after presenter.initialize, so the click lambdas can call the presenter directly.
     */
    private void hookListeners() {
        hookHeaderListeners();
        hookCloseListener();
        hookFilterListeners();
    }

    /**
     * Despite the name, this also wires the buy and free tabs of the coins, energy and cash info
     * bars.
     */
    private void hookFilterListeners() {
        hookFilterSwitcherListener();
        hookAllFilterListener();
        hookGoalkeeperFilterListener();
        hookDefenseFilterListener();
        hookMidfielderFilterListener();
        hookForwardFilterListener();
        hookBuyCoinsListener();
        hookFreeCoinsListener();
        hookBuyEnergyListener();
        hookFreeEnergyListener();
        hookBuyCashListener();
        hookFreeCashListener();
    }

    private void hookFreeCoinsListener() {
        vw.get(R.id.shop_tv_free_coins).setOnClickListener(view -> presenter.onFreeCoinsButtonClick());
    }

    private void hookBuyCoinsListener() {
        vw.get(R.id.shop_tv_buy_coins).setOnClickListener(view -> presenter.onBuyCoinsButtonClick());
    }

    private void hookForwardFilterListener() {
        vw.get(R.id.shop_tv_filter_fw).setOnClickListener(view -> presenter.onForwardFilterClick());
    }

    private void hookBuyEnergyListener() {
        vw.get(R.id.shop_tv_buy_energy).setOnClickListener(view -> presenter.onBuyEnergyButtonClick());
    }

    private void hookFreeEnergyListener() { vw.get(R.id.shop_tv_free_energy).setOnClickListener(view -> presenter.onFreeEnergyButtonClick()); }

    private void hookBuyCashListener() {
        vw.get(R.id.shop_tv_buy_cash).setOnClickListener(view -> presenter.onBuyCashButtonClick());
    }

    private void hookFreeCashListener() {
        vw.get(R.id.shop_tv_free_cash).setOnClickListener(view -> presenter.onFreeCashButtonClick());
    }

    private void hookMidfielderFilterListener() {
        vw.get(R.id.shop_tv_filter_md).setOnClickListener(view -> presenter.onMidfielderFilterClick());
    }

    private void hookDefenseFilterListener() {
        vw.get(R.id.shop_tv_filter_df).setOnClickListener(view -> presenter.onDefenseFilterClick());
    }

    private void hookGoalkeeperFilterListener() {
        vw.get(R.id.shop_tv_filter_gk).setOnClickListener(view -> presenter.onGoalkeeperFilterClick());
    }

    private void hookAllFilterListener() {
        vw.get(R.id.shop_tv_filter_all).setOnClickListener(view -> presenter.onAllFilterClick());
    }

    private void hookFilterSwitcherListener() {
        vw.get(R.id.shop_bt_filter).setOnClickListener(view -> presenter.onFilterClick());
    }

    /**
     * Closing always records the abandon_in_app_purchase attribution event, after the presenter
     * has handled the close.
     */
    private void hookCloseListener() {
        vw.get(R.id.iv_close).setOnClickListener(view -> {
            presenter.onCloseClick();
            AttributionManager.getInstance().trackEvent("abandon_in_app_purchase");
        });
    }

    private void hookHeaderListeners() {
        hookCashListener();
        hookCoinsListener();
        hookEnergyListener();
        hookTeamValueListener();
    }

    private void hookTeamValueListener() {
        vw.get(R.id.header_mini_fl_team_value).setOnClickListener(view -> presenter.onHeaderTeamValueClick());
    }

    private void hookEnergyListener() {
        vw.get(R.id.header_mini_fl_energy).setOnClickListener(view -> presenter.onHeaderEnergyClick());
    }

    private void hookCoinsListener() {
        vw.get(R.id.header_mini_fl_coins).setOnClickListener(view -> presenter.onHeaderCoinsClick());
    }

    private void hookCashListener() {
        vw.get(R.id.header_mini_fl_cash).setOnClickListener(view -> presenter.onHeaderCashClick());
    }

    /**
     * Required argument. Every factory stores it, but it can still be null if a null ShopType was
     * passed in.
     */
    private ShopType obtainShopType() {
        return (ShopType) getArguments().getSerializable(SHOP_TYPE);
    }

    /**
     * Inflates the real layout outside any parent and hands it to miInterfaz as a new layer.
     */
    private void inflateMainView() {
        View inflated = Layer.inflar(getContext(), LAYOUT, null, false);

        // If inflation fails, the fragment is finished and no layer, id or view lookup is set up.
        if (inflated == null) {
            miInterfaz.finishFragment();
            return;
        }

        // The layer gets the layout's safe id, which is how getView, isFullScreenFragment,
        // onFMBackPressed and onDestroyView find it again.
        inflated.setId(LayoutIds.getInstance().getSafeLayoutId(LAYOUT));

        vw = new Views(inflated);

        miInterfaz.setLayer(inflated);
    }

    /**
     * The four header setters write pre-formatted strings; any number formatting is done by the
     * caller.
     */
    @Override
    public void setHeaderCashText(String cash) {
        ((TextView) vw.get(R.id.header_mini_tv_cash_amount)).setText(cash);
    }

    @Override
    public void setHeaderCoinsText(String coins) {
        ((TextView) vw.get(R.id.header_mini_tv_coins_amount)).setText(coins);
    }

    @Override
    public void setHeaderEnergyText(String energy) {
        ((TextView) vw.get(R.id.header_mini_tv_energy_amount)).setText(energy);
    }

    @Override
    public void setHeaderTeamValueText(String teamValue) {
        ((TextView) vw.get(R.id.header_mini_tv_team_value_amount)).setText(teamValue);
    }

    /**
     * Currently only colours the close bar. It runs last, after the listeners are hooked.
     */
    private void loadResources() {
        loadCloseBarColor();
    }

    private void loadCloseBarColor() {
        ((ImageView) vw.get(R.id.iv_close)).setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor()));

        // The personalized-colour drawable set above comes first, then ImageUtils.setTint is
        // applied with white and the top-left lines drawable.
        ImageUtils.setTint((ImageView) vw.get(R.id.iv_close), Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
    }

    /**
     * Finishing goes through miInterfaz rather than the fragment manager, matching how the layer
     * was attached.
     */
    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void launchTeamValue() {
        new TeamValue().show(miInterfaz, getContext());
    }

    @Override
    public void setShopTypeText(String shopTypeText) {
        ((TextView) vw.get(R.id.shop_tv_type)).setText(shopTypeText);
    }

    @Override
    public void setFilterText(String filterText) {
        ((Button) vw.get(R.id.shop_bt_filter)).setText(filterText);
    }

    /**
     * Reads the filter panel's visibility, so the presenter can decide between showFilter and
     * hideFilter.
     */
    @Override
    public boolean isFilterVisible() {
        return vw.get(R.id.shop_ll_filter).getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideFilter() {
        vw.get(R.id.shop_ll_filter).setVisibility(View.GONE);
    }

    @Override
    public void showFilter() {
        vw.get(R.id.shop_ll_filter).setVisibility(View.VISIBLE);
    }

    @Override
    public void setFilterAllText(String filterAllText) {
        ((TextView) vw.get(R.id.shop_tv_filter_all)).setText(filterAllText);
    }

    @Override
    public void setFilterGoalkeeperText(String goalkeeperText) {
        ((TextView) vw.get(R.id.shop_tv_filter_gk)).setText(goalkeeperText);
    }

    @Override
    public void setFilterDefenseText(String defenseText) {
        ((TextView) vw.get(R.id.shop_tv_filter_df)).setText(defenseText);
    }

    @Override
    public void setFilterMidfielderText(String midfielderText) {
        ((TextView) vw.get(R.id.shop_tv_filter_md)).setText(midfielderText);
    }

    @Override
    public void setFilterForwardText(String forwardText) {
        ((TextView) vw.get(R.id.shop_tv_filter_fw)).setText(forwardText);
    }

    /**
     * Routes the sorted list to whichever adapter reloadAdapter attached for this type. The filter
     * is only used by ShopAdapter.
     */
    @Override
    public void refresh(ShopFilter filter, ShopType type, List<ShopItem> sortedBy) {
        // COINS and CASH share CurrencyAdapter, and no notifyDataSetChanged is issued here for
        // them. Every other type goes to ShopAdapter and is explicitly notified.
        switch (type) {
            case COINS:
            case CASH:
                currencyAdapter.refresh(type, sortedBy);

                break;

            default:
                shopAdapter.refresh(filter, type, sortedBy);
                shopAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Cleanup mirrors setup: the billing callback attached in initializeFragment is detached, and
     * both timers are stopped.
     */
    @Override
    public void onDestroyView() {
        // This runs even when initializeFragment skipped the attach for lack of a Context.
        miInterfaz.getBillingManager().deattachCallback(this);
        if (shopRecyclerView != null) {
            shopRecyclerView.stopTimer();
        }

        cancelTimer();

        // Removes the shop layer by its safe id, so it does not outlive the fragment.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(LAYOUT));

        super.onDestroyView();
    }

    /**
     * Called by ShopAdapter when a buy button is tapped; affordability and confirmation are
     * decided by the presenter.
     */
    @Override
    public void onBuyShopItemClick(ShopItem shopItem) {
        presenter.onBuyShopItemClick(shopItem);
    }

    @Override
    public void showNoEnoughCashMessage() {
        new ErrorNoCash(miInterfaz).process();
    }

    @Override
    public void showNoEnoughCoinsMessage() {
        new ErrorNoCoins(miInterfaz).process();
    }

    /**
     * Called by EventBus on the main thread when header data changes, if this fragment is
     * registered. The presenter then pushes fresh header texts back through the setHeader methods.
     */
    @Override
    public void onEventMainThread(OnHeaderDataUpdate onHeaderDataUpdate) {
        presenter.onHeaderDataUpdate();
    }

    /**
     * The OK button does not dismiss the dialog itself. The presenter closes it through
     * hideBuyConfirmationDialog, which removes the BasicBuilder layer.
     */
    @Override
    public void showBuyConfirmationDialog(ShopItem shopItem) {
        // Fills the localized template with the item name, its formatted price and a currency
        // label. Currency type 1 selects the escudos key, and any other value selects the cash
        // key.
        String message = Functions.replaceText(Lang.get("tienda", "aviso_equipamiento"), shopItem.getName(), Functions.formatNumber(shopItem.getValue()), Lang.get("comun", ((shopItem.getCurrencyType() == 1) ? "escudos" : "cash")));

        BasicBuilder dialogBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);

        dialogBuilder.setMessage(message);

        dialogBuilder.setOKButton(Lang.get("comun", "comprar"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBuyShopItemConfirmed(shopItem);
            }
        });

        // Null text and listener are passed for the cancel button, so its defaults are left to
        // BasicBuilder.
        dialogBuilder.setCancelButton(null, null);

        dialogBuilder.setEmployeeImage(employeeManager.getFinance());

        dialogBuilder.show();
    }

    /**
     * Removes whichever layer carries BasicBuilder's safe id, which is the confirmation dialog if
     * one is shown.
     */
    @Override
    public void hideBuyConfirmationDialog() {
        miInterfaz.removeLayerById(BasicBuilder.SAFE_LAYOUT_ID);
    }

    /**
     * Shows the result of a purchase using the BUY dialog type, filled from the BuyMessage.
     */
    @Override
    public void showBuyMessage(BuyMessage buyMessage) {
        BuyBuilder dialogBuilder = (BuyBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BUY);

        dialogBuilder.loadBuyMessage(buyMessage);
        dialogBuilder.show();
    }

    @Override
    public void showFilterButton() {
        vw.get(R.id.shop_bt_filter).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFilterButton() {
        vw.get(R.id.shop_bt_filter).setVisibility(View.GONE);
    }

    /**
     * Opens the shop-specific tutorial sequence, while launchTutorial below opens the tutorial
     * manager's default fragment.
     */
    @Override
    public void launchShopTutorial() {
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.SHOP));
    }

    @Override
    public void launchTutorial() {
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
    }

    /**
     * Returns the pushed layer when it exists, so lookups find the real shop views instead of the
     * placeholder from onCreateView. It falls back to the placeholder after the layer is removed
     * or if inflation failed.
     */
    @Override
    public View getView() {
        View layer = miInterfaz.getLayerById(LayoutIds.getInstance().getSafeLayoutId(LAYOUT));

        if (layer != null) {
            return layer;
        }

        return super.getView();
    }

    /**
     * Product details come from the billing manager's lookup by product id. Adapters use this to
     * show store prices.
     */
    @Override
    public ProductDetails obtainSkuDetails(String productId) {
        return miInterfaz.getBillingManager().getPurchaseDetails(productId);
    }

    @Override
    public void onGetButtonClick(String productId) {
        presenter.onGetButtonClick(productId);
    }

    /**
     * Starts the store purchase. The result comes back through onProductPurchased or
     * onBillingError.
     */
    @Override
    public void launchPurchaseFlow(String productId) {
        miInterfaz.getBillingManager().launchPurchaseFlow(productId);
    }

    @Override
    public List<Promotion> obtainRookiePromotion() {
        return miInterfaz.getPromotions();
    }

    @Override
    public void onRookiePromotionClick(RookiePromotion rookiePromotion) {
        presenter.onRookiePromotionClick(rookiePromotion);
    }

    @Override
    public void launchPromotion(RookiePromotion rookiePromotion) {
        miInterfaz.cambiarDeFragment(StarterPack.newInstance(rookiePromotion));
    }

    /**
     * The rookie promotion countdown runs inside ShopRecyclerView, separately from this fragment's
     * own shop timer.
     */
    @Override
    public void startRookiePromotionTimer() {
        shopRecyclerView.startTimer();
    }

    @Override
    public void cancelRookiePromotionTimer() {
        shopRecyclerView.stopTimer();
    }

    /**
     * Starts the per-second counter refresh for limited equipment.
     */
    @Override
    public void startShopTimer() {
        initTimer();
    }

    @Override
    public void cancelShopTimer() {
        cancelTimer();
    }

    /**
     * Both adapters are recreated on every call, and only the one matching the type is attached.
     * This guarantees refresh, updateCounters and the scroll listener find a non-null adapter once
     * this has run.
     */
    @Override
    public void reloadAdapter(ShopType shopType) {
        shopAdapter = new ShopAdapter(this);
        currencyAdapter = new CurrencyAdapter(this);

        // COINS and CASH use CurrencyAdapter; every other type uses ShopAdapter.
        switch (shopType) {
            case COINS:
            case CASH:
                shopRecyclerView.setAdapter(currencyAdapter);

                break;

            default:
                shopRecyclerView.setAdapter(shopAdapter);

                break;
        }
    }

    /**
     * EventBus variant of the connect click. It reaches the same presenter call as the adapter
     * callback onConnectItemClick.
     */
    public void onEventMainThread(OnConnectItemClick event) {
        presenter.onConnectItemClick();
    }

    @Override
    public void showInfoBarEnergy() {
        vw.get(R.id.shop_rl_info_bar_energy).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInfoBarEnergy() {
        vw.get(R.id.shop_rl_info_bar_energy).setVisibility(View.GONE);
    }

    @Override
    public void showInfoBarCash() {
        vw.get(R.id.shop_rl_info_bar_cash).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInfoBarCash() {
        vw.get(R.id.shop_rl_info_bar_cash).setVisibility(View.GONE);
    }

    @Override
    public void showInfoBarCoins() {
        vw.get(R.id.shop_rl_info_bar_coins).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInfoBarNormal() {
        vw.get(R.id.shop_rl_info_bar_normal).setVisibility(View.GONE);
    }

    @Override
    public void hideInfoBarCoins() {
        vw.get(R.id.shop_rl_info_bar_coins).setVisibility(View.GONE);
    }

    @Override
    public void showInfoBarNormal() {
        vw.get(R.id.shop_rl_info_bar_normal).setVisibility(View.VISIBLE);
    }

    @Override
    public void setBuyEnergyInfoBarText(String text) {
        ((TextView) vw.get(R.id.shop_tv_buy_energy)).setText(text);
    }

    @Override
    public void setFreeEnergyInfoBarText(String text) {
        ((TextView) vw.get(R.id.shop_tv_free_energy)).setText(text);
    }

    @Override
    public void setBuyCashInfoBarText(String text) {
        ((TextView) vw.get(R.id.shop_tv_buy_cash)).setText(text);
    }

    @Override
    public void setFreeCashInfoBarText(String text) {
        ((TextView) vw.get(R.id.shop_tv_free_cash)).setText(text);
    }

    @Override
    public void setBuyCoinsInfoBarText(String text) {
        ((TextView) vw.get(R.id.shop_tv_buy_coins)).setText(text);
    }

    @Override
    public void setFreeCoinsInfoBarText(String text) {
        ((TextView) vw.get(R.id.shop_tv_free_coins)).setText(text);
    }

    @Override
    public void setBuyCoinsInfoBarTabColor(int color) {
        vw.get(R.id.shop_tv_buy_coins).setBackgroundColor(color);
    }

    @Override
    public void setBuyCoinsInfoBarTextColor(int color) {
        ((TextView) vw.get(R.id.shop_tv_buy_coins)).setTextColor(color);
    }

    @Override
    public void setFreeCoinsInfoBarTabColor(int color) {
        vw.get(R.id.shop_tv_free_coins).setBackgroundColor(color);
    }

    @Override
    public void setFreeCoinsInfoBarTextColor(int color) {
        ((TextView) vw.get(R.id.shop_tv_free_coins)).setTextColor(color);
    }

    @Override
    public void setBuyEnergyInfoBarTabColor(int color) {
        vw.get(R.id.shop_tv_buy_energy).setBackgroundColor(color);
    }

    @Override
    public void setBuyEnergyInfoBarTextColor(int color) {
        ((TextView) vw.get(R.id.shop_tv_buy_energy)).setTextColor(color);
    }

    @Override
    public void setFreeEnergyInfoBarTabColor(int color) {
        vw.get(R.id.shop_tv_free_energy).setBackgroundColor(color);
    }

    @Override
    public void setFreeEnergyInfoBarTextColor(int color) {
        ((TextView) vw.get(R.id.shop_tv_free_energy)).setTextColor(color);
    }

    @Override
    public void setBuyCashInfoBarTabColor(int color) {
        vw.get(R.id.shop_tv_buy_cash).setBackgroundColor(color);
    }

    @Override
    public void setBuyCashInfoBarTextColor(int color) {
        ((TextView) vw.get(R.id.shop_tv_buy_cash)).setTextColor(color);
    }

    @Override
    public void setFreeCashInfoBarTabColor(int color) {
        vw.get(R.id.shop_tv_free_cash).setBackgroundColor(color);
    }

    @Override
    public void setFreeCashInfoBarTextColor(int color) {
        ((TextView) vw.get(R.id.shop_tv_free_cash)).setTextColor(color);
    }

    /**
     * Show and hide pairs for the main list and the three free-offer grids. The presenter decides
     * which one is visible.
     */
    @Override
    public void showMainAdapter() {
        shopRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFreeAdapter() {
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void hideFreeEnergyAdapter() {
        freeEnergyGridView.setVisibility(View.GONE);
    }

    @Override
    public void showFreeEnergyAdapter() {
        freeEnergyGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFreeCashAdapter() {
        freeCashGridView.setVisibility(View.GONE);
    }

    @Override
    public void showFreeCashAdapter() {
        freeCashGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainAdapter() {
        shopRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showFreeAdapter() {
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * The free-offer adapter callbacks below forward straight to the presenter, which chooses
     * between a video, an offerwall or a delay warning.
     */
    @Override
    public void onVideosItemClick() {
        presenter.onVideosItemClick();
    }

    @Override
    public void onSupersonicItemClick() {
        presenter.onSupersonicItemClick();
    }

    @Override
    public void onConnectItemClick() {
        presenter.onConnectItemClick();
    }

    @Override
    public void onTapjoyFreeCashItemClick() {
        presenter.onTapjoyFreeCashItemClick();
    }

    @Override
    public void onTapjoyFreeCoinsItemClick() {
        presenter.onTapjoyFreeCoinsItemClick();
    }

    @Override
    public void onVideosEnergyItemClick() {
        presenter.onVideosEnergyItemClick();
    }

    @Override
    public void onVideosCashItemClick() {
        presenter.onVideosCashItemClick();
    }

    /**
     * Warns before a free-coins action. Accepting passes the same FreeCoinsType back to the
     * presenter.
     */
    @Override
    public void showDelayWarningDialog(FreeCoinsType freeCoinsType, String title, String message, String okText, String cancelText) {
        BasicBuilder dialogBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);

        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // The dialog is dismissed before notifying the presenter, so a dialog opened by the
        // presenter's reaction is not closed with it.
        dialogBuilder.setOKButton(okText, view -> {
            dialogBuilder.dismiss();

            presenter.onDelayWarningAcceptClick(freeCoinsType);
        });

        // A null listener leaves the cancel action to BasicBuilder's default.
        dialogBuilder.setCancelButton(cancelText, null);

        dialogBuilder.show();
    }

    @Override
    public void showEnergyDelayWarningDialog(FreeEnergyType freeEnergyType, String title, String message, String okText, String cancelText) {
        BasicBuilder dialogBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);

        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setOKButton(okText, view -> {
            dialogBuilder.dismiss();

            presenter.onEnergyDelayWarningAcceptClick(freeEnergyType);
        });

        dialogBuilder.setCancelButton(cancelText, null);

        dialogBuilder.show();
    }

    @Override
    public void showCashDelayWarningDialog(FreeCashType freeCashType, String title, String message, String okText, String cancelText) {
        BasicBuilder dialogBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);

        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setOKButton(okText, view -> {
            dialogBuilder.dismiss();

            presenter.onCashDelayWarningAcceptClick(freeCashType);
        });
        dialogBuilder.setCancelButton(cancelText, null);

        dialogBuilder.show();
    }

    @Override
    public void launchMyAccount() {
        miInterfaz.cambiarDeFragment(new MyAccount(), true);
    }

    /**
     * The callback is attached before loading, so onVideoLoaded, onReward and onError reach this
     * fragment. onReward and onError detach it again.
     */
    @Override
    public void launchVideo() {
        ((MainActivity) getActivity()).getFMAds().attachVideoCallback(this);
        ((MainActivity) getActivity()).getFMAds().loadVideo(VideoLocation.FREE_COINS, this);
    }

    @Override
    public void launchFreeEnergyVideo() {
        ((MainActivity) getActivity()).getFMAds().attachVideoCallback(this);
        ((MainActivity) getActivity()).getFMAds().loadVideo(VideoLocation.FREE_ENERGY, this);
    }

    @Override
    public void launchSupersonicOfferwall() {
        ((MainActivity) getActivity()).getFMAds().launchSupersonicOfferWall();
    }

    @Override
    public void launchTapjoyFreeCoinsOfferwall() {
        ((MainActivity) getActivity()).getFMAds().launchTapjoyOfferWall(TapjoyEvent.OFFERWALL_COINS);
    }

    @Override
    public void launchTapjoyFreeCashOfferwall() {
        ((MainActivity) getActivity()).getFMAds().launchTapjoyOfferWall(TapjoyEvent.OFFERWALL_CASH);
    }

    @Override
    public void launchFreeCashVideo() {
        ((MainActivity) getActivity()).getFMAds().attachVideoCallback(this);
        ((MainActivity) getActivity()).getFMAds().loadVideo(VideoLocation.FREE_CASH, this);
    }

    /**
     * Runs when a rewarded video completes. It detaches the video callback first, so later videos
     * do not report here.
     */
    @Override
    public void onReward(VideoLocation location, String rewardKey, String rewardSource, MetricData metric) {
        MainActivity mActivity = (MainActivity) getActivity();

        // The Activity can already be gone when the ad SDK calls back, so the detach is skipped in
        // that case.
        if(mActivity!=null) {
            mActivity.getFMAds().detachVideoCallback(this);
        }
        // Locations other than these three are ignored. Each branch reads its amount from the
        // video-reward configuration held by AdsManagerSingleton.
        switch (location) {
            case FREE_COINS:
                EventBus.getDefault().post(new OnUserVideoReward(location, AdsManagerSingleton.getInstance().getVideoRewards().getSections().getFreeCoins().getExtraCoins(), rewardKey, rewardSource, metric));

                break;

            // The energy reward is collected through an interactor with this fragment as callback.
            // Its completion lands in onCollectFreeEnergyOptinVideoReward, which hides the loading
            // indicator.
            case FREE_ENERGY:
                int extraEnergy = AdsManagerSingleton.getInstance().getVideoRewards().getSections().getEnergy().getExtraEnergy();

                new CollectFreeEnergyOptinVideoRewardImpl().execute(metric, this, extraEnergy, rewardKey, rewardSource);

                break;
            // The cash reward mirrors the energy branch, finishing in
            // onCollectFreeCashOptinVideoReward.
            case FREE_CASH:
                int extraCash = AdsManagerSingleton.getInstance().getVideoRewards().getSections().getFreeCash().getExtraCash();

                new CollectFreeCashOptinVideoRewardImpl().execute(metric, this, extraCash, rewardKey, rewardSource);

                break;
        }
    }

    @Override
    public void onVideoLoaded() {
        presenter.onVideoLoaded();
    }

    @Override
    public void onError() {
        MainActivity mActivity = (MainActivity) getActivity();

        if (mActivity != null) {
            mActivity.getFMAds().detachVideoCallback(this);
        }
        presenter.onError();
    }

    /**
     * Shows the presenter's message in a single-button dialog titled with the alertas/info text.
     */
    @Override
    public void showNoVideosDialog(String message) {
        new ErrorOkWithMessage(miInterfaz).process(Lang.get("alertas", "info"), message);
    }

    /**
     * The three refresh methods replace the items of an existing free-offer adapter, which were
     * created in initGridView.
     */
    @Override
    public void refreshCashItems(List<FreeCashItemEntity> items) {
        freeCashAdapter.updateItems(items);
    }

    @Override
    public void refreshCoinsItems(List<FreeCoinsItemEntity> items) {
        freeCoinsAdapter.updateItems(items);
    }

    @Override
    public void refreshEnergyItems(List<FreeEnergyItemEntity> items) {
        freeEnergyAdapter.updateItems(items);
    }

    /**
     * Both collect callbacks only hide the loading indicator; the reward itself is handled by the
     * interactor.
     */
    @Override
    public void onCollectFreeEnergyOptinVideoReward() {
        hideLoading();
    }

    @Override
    public void onCollectFreeCashOptinVideoReward() {
        hideLoading();
    }

    @Override
    public void hidePremiumTextLayer() {
        vw.get(R.id.shop_premium_layer).setVisibility(View.GONE);

    }
    @Override
    public void hideInfoBar() {
        vw.get(R.id.shop_rl_info_bar).setVisibility(View.GONE);
    }

    @Override
    public void showInfoBar() {
        vw.get(R.id.shop_rl_info_bar).setVisibility(View.VISIBLE);
    }

    /**
     * The border is recoloured black before the premium layer is made visible.
     */
    @Override
    public void showPremiumLayer() {
        View backgrund = vw.get(R.id.shop_premium_layer_v_background_border);
        AndroidTools tools = new AndroidTools();
        tools.changeBorderColor(backgrund, Color.BLACK);

        vw.get(R.id.shop_premium_layer).setVisibility(View.VISIBLE);
    }

    @Override
    public void setPremiumUserLayerText(String message) {
        ((AppCompatTextView) vw.get(R.id.shop_premium_layer_tv_description)).setText(message);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Purchase flow: showLoading here, then processPaymentStart. When the product is consumed,
     * processPaymentEnd runs, and a successful payment reaches the presenter through
     * paymentProcessed.
     */
    @Override
    public void onProductPurchased(String sku, Purchase purchase) {
        // Loading stays visible until paymentError, onBillingError or the presenter's success path
        // hides it.
        showLoading();
        paymentProcessor.processPaymentStart(purchase);
    }

    /**
     * Finishes processing once the purchase has been consumed by the billing manager. The success
     * flag and purchase token are not used here.
     */
    @Override
    public void onProductConsumed(boolean success, Purchase purchase, String purchaseToken) {
        paymentProcessor.processPaymentEnd(purchase);
    }

    /**
     * Every billing error only hides the loading indicator; the error type and throwable are not
     * inspected.
     */
    @Override
    public void onBillingError(int errorType, Throwable throwable) {
        hideLoading();
    }

    @Override
    public void onBillingInitialized() {
        //Implementación vacía

    }

    @Override
    public void onPurchaseHistoryRestored() {
        //Implementación vacía

    }

    /**
     * PaymentProcessor callback. The presenter takes over the post-purchase updates.
     */
    @Override
    public void paymentProcessed() {
        presenter.onBillingProccessSuccess();
    }

    /**
     * Only hides the loading indicator started in onProductPurchased.
     */
    @Override
    public void paymentError() {
        hideLoading();
    }


    /**
     * Skips the banner when inflation failed or the layout has no adview, so either case is
     * tolerated.
     */
    private void loadAd() {
        if(this.vw!=null) {

            FMBanner bannerView = this.vw.get(R.id.adview);

            if (bannerView != null) {
                bannerView.loadAd(AdLocation.SHOP_OVERLAY);
            }
        }
    }

    @Override
    public void onConnectionError(boolean isCritical, String error) {
        //Implementación vacía

    }

    @Override
    public void onStatusServerError(ServerResponse response) {
        //Implementación vacía
    }

    @Override
    public void onStatusServerError(JSONObject error) {
        //Implementación vacía
    }

    @Override
    public void updateBuyMessage(BuyMessage buyMessage) {

    }

    @Override
    public void updateLevelUp() {

    }

    /**
     * Handles back only while the shop layer is on top. Otherwise it returns false, so a dialog
     * above it can take the press first.
     */
    @Override
    public boolean onFMBackPressed() {
        // Example: with the buy confirmation dialog open, the top layer is the dialog, so this
        // returns false and the shop stays open.
        if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(LAYOUT))) return false;
        closeFragment();
        return true;
    }
}
