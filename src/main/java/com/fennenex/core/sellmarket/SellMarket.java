/*
 * Fragment showing the user's two sale slots. It builds a SellMarketPresenterImpl in
 * onActivityCreated, attaches itself and initializes it, and after that only renders what the
 * presenter asks for. Every setter that takes a slot maps slot 1 to the first set of view ids and
 * any other value to the second set, through slotId. Clicks, footballer update events and a
 * one-second main-thread timer are forwarded to the presenter, which can open the footballer
 * picker, the sell screen or a collect dialog. The timer runs between startTimer and stopTimer,
 * and it is also stopped when the view is destroyed.
 */
package com.fennenex.core.sellmarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.sellfootballer.OnFootballerUpdate;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.buymarket.myoffers.model.SellType;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.footballerpicker.FootballerPicker;
import com.fennenex.core.footballerpicker.model.FootballerPickerSellConfig;
import com.fennenex.core.sellmarket.model.SellConfig;
import com.fennenex.core.sellmarket.presenter.SellMarketPresenter;
import com.fennenex.core.sellmarket.presenter.SellMarketPresenterImpl;
import com.fennenex.core.sellmarket.presenter.SellMarketView;
import com.fennenex.core.sellmarket.sellfootballer.SellFootballer;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;

/**
 * Players market sell screen: the user's two sale slots, run by SellMarketPresenterImpl.
 */
public class SellMarket extends CommonFragment implements SellMarketView {

    /**
     * Looks up child views by id in the inflated layout. It is created in onCreateView, so every
     * setter needs the view to exist first.
     */
    private Views vw;
    /**
     * Created in onActivityCreated, after onCreateView has already wired the click listeners that
     * use it.
     */
    private SellMarketPresenter presenter;
    /**
     * Bound to the main looper, so every tick and every call it makes to the presenter runs on the
     * UI thread.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Each tick notifies the presenter and then re-posts itself one second later, so the timer
     * keeps running until its callbacks are removed from timerHandler.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            timerHandler.postDelayed(this, 1000);
        }
    };

    public static SellMarket newInstance() {
        return new SellMarket();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sell_market, container, false);
        vw = new Views(view);
        // The lambdas read the presenter field only when clicked, so the field being null at this
        // point only matters for a click that comes before onActivityCreated.
        vw.get(R.id.sell_market_tv_default_1).setOnClickListener(v -> presenter.onPickerOneButtonClick());
        vw.get(R.id.sell_market_tv_default_2).setOnClickListener(v -> presenter.onPickerTwoButtonClick());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new presenter is built directly each time the activity is created for this fragment;
        // no injection is used here.
        presenter = new SellMarketPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // Removing pending ticks here keeps timerTick from calling the presenter and re-posting
        // itself after the views are gone.
        stopTimer();
        super.onDestroyView();
    }

    /**
     * Handler for OnFootballerUpdate events; only the event's offer is passed on to the presenter.
     */
    public void onEventMainThread(OnFootballerUpdate event) {
        presenter.onFootballerUpdate(event.getOffer());
    }

    /**
     * Chooses the view id for a slot. Slot 1 gives first, and any other number, including 0 or 3,
     * gives second. For example, slotId(2, icon_1, icon_2) returns icon_2.
     */
    private int slotId(int slot, int first, int second) {
        return slot == 1 ? first : second;
    }

    @Override
    public void loadAd(AdLocation adLocation) {
        ((FMBanner) vw.get(R.id.adview)).loadAd(adLocation);
    }

    @Override
    public void setSectionTitle(String text) {
        ((TextView) vw.get(R.id.sell_market_tv_title)).setText(text);
    }

    /**
     * The same text goes on both empty-slot buttons.
     */
    @Override
    public void setSelectFootballerText(String text) {
        ((TextView) vw.get(R.id.sell_market_tv_default_1)).setText(text);
        ((TextView) vw.get(R.id.sell_market_tv_default_2)).setText(text);
    }

    @Override
    public void loadEmployeeImage(String url) {
        ImageDownloaderProvider.get().setImageEmployee(url, (ImageView) vw.get(R.id.sell_market_iv_employee));
    }

    @Override
    public void setFootballerIcon(int slot, int drawableId) {
        ((ImageView) vw.get(slotId(slot, R.id.sell_market_iv_icon_1, R.id.sell_market_iv_icon_2))).setImageResource(drawableId);
    }

    @Override
    public void showAuctions(int slot) {
        vw.get(slotId(slot, R.id.sell_market_tv_auctions_1, R.id.sell_market_tv_auctions_2)).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAuctions(int slot) {
        vw.get(slotId(slot, R.id.sell_market_tv_auctions_1, R.id.sell_market_tv_auctions_2)).setVisibility(View.GONE);
    }

    /**
     * The label is the localized offers word, then a space, then count. For example, count "3"
     * shows that word followed by " 3".
     */
    @Override
    public void setAuctionsCount(int slot, String count) {
        ((TextView) vw.get(slotId(slot, R.id.sell_market_tv_auctions_1, R.id.sell_market_tv_auctions_2)))
                .setText(Lang.get("vender_jugador", "ofertas") + " " + count);
    }

    @Override
    public void showFootballerActionButton(int slot) {
        vw.get(slotId(slot, R.id.sell_market_tv_action_1, R.id.sell_market_tv_action_2)).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFootballerActionButton(int slot) {
        vw.get(slotId(slot, R.id.sell_market_tv_action_1, R.id.sell_market_tv_action_2)).setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundActionButtonColor(int slot, int color) {
        vw.get(slotId(slot, R.id.sell_market_tv_action_1, R.id.sell_market_tv_action_2)).setBackgroundColor(color);
    }

    @Override
    public void setActionButtonText(int slot, String text) {
        ((TextView) vw.get(slotId(slot, R.id.sell_market_tv_action_1, R.id.sell_market_tv_action_2))).setText(text);
    }

    /**
     * The offer is captured in this slot's listener. Calling this again for the same slot replaces
     * the listener, and with it the offer.
     */
    @Override
    public void setActionButtonListener(int slot, final Offer offer) {
        vw.get(slotId(slot, R.id.sell_market_tv_action_1, R.id.sell_market_tv_action_2))
                .setOnClickListener(v -> presenter.onActionButtonClick(offer));
    }

    @Override
    public void showDefaultSlot(int slot) {
        vw.get(slotId(slot, R.id.sell_market_ll_default_1, R.id.sell_market_ll_default_2)).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDefaultSlot(int slot) {
        vw.get(slotId(slot, R.id.sell_market_ll_default_1, R.id.sell_market_ll_default_2)).setVisibility(View.GONE);
    }

    @Override
    public void showFootballerSlot(int slot) {
        vw.get(slotId(slot, R.id.sell_market_ll_footballer_1, R.id.sell_market_ll_footballer_2)).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFootballerSlot(int slot) {
        vw.get(slotId(slot, R.id.sell_market_ll_footballer_1, R.id.sell_market_ll_footballer_2)).setVisibility(View.GONE);
    }

    @Override
    public void drawPlayer(int slot, Offer offer) {
        ((PlayerView) vw.get(slotId(slot, R.id.sell_market_pv_1, R.id.sell_market_pv_2))).drawPlayer(offer);
    }

    @Override
    public void setFootballerTime(int slot, String time) {
        ((TextView) vw.get(slotId(slot, R.id.sell_market_tv_time_1, R.id.sell_market_tv_time_2))).setText(time);
    }

    @Override
    public void setFootballerName(int slot, String name) {
        ((TextView) vw.get(slotId(slot, R.id.sell_market_tv_name_1, R.id.sell_market_tv_name_2))).setText(name);
    }

    @Override
    public void drawFootballerLevel(int slot, String url) {
        ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView) vw.get(slotId(slot, R.id.sell_market_iv_level_1, R.id.sell_market_iv_level_2)));
    }

    /**
     * Removing pending ticks first keeps a repeated start from running two tick loops at once. The
     * first tick fires one second later, not right away.
     */
    @Override
    public void startTimer() {
        timerHandler.removeCallbacks(timerTick);
        timerHandler.postDelayed(timerTick, 1000);
    }

    @Override
    public void stopTimer() {
        timerHandler.removeCallbacks(timerTick);
    }

    @Override
    public void launchFootballerPicker(FootballerPickerSellConfig config) {
        // Hands a new FootballerPicker, built from config, to the host through miInterfaz, the
        // field inherited from CommonFragment.
        miInterfaz.cambiarDeFragment(FootballerPicker.newInstance(config));
    }

    @Override
    public void launchSellFootballer(Footballer footballer, int slot, SellConfig config) {
        miInterfaz.cambiarDeFragment(SellFootballer.newInstance(footballer, slot, config));
    }

    /**
     * The dialog title is the offer's nickname. An OBTAIN_CASH sale shows the sold amount in place
     * of "$$$", and any other sell type shows the not-sold message. The OK button only passes the
     * offer back to the presenter.
     */
    @Override
    public void showActionDialog(final Offer offer) {
        BasicBuilder dialog = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        dialog.setTitle(offer.getNickname());
        if (offer.getSellType() == SellType.OBTAIN_CASH)
            dialog.setMessage(Lang.get("vender_jugador", "vendido_por").replace("$$$", Functions.formatNumber(offer.getSoldoutAmount())));
        else
            dialog.setMessage(Lang.get("vender_jugador", "no_vendido"));
        dialog.setOKButton(Lang.get("comun", "recoger"), v -> presenter.onActionDialogConfirmed(offer));
        dialog.show();
    }
}
