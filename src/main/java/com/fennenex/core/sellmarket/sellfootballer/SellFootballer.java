/*
 * Fragment that puts one player on sale. newInstance stores the footballer, slot and SellConfig in
 * the arguments, and onActivityCreated reads them back to build a SellFootballerPresenterImpl,
 * attaches itself and initializes it. The presenter sets the price range through setWheelRange.
 * After that, every wheel move turns its progress into a price, shows it and reports it with
 * onAmountSelected. Continue, cancel and confirm clicks go straight to the presenter, which shows
 * or hides the choose and confirm containers and closes the screen through finish.
 */
package com.fennenex.core.sellmarket.sellfootballer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.sellmarket.model.SellConfig;
import com.fennenex.core.sellmarket.sellfootballer.presenter.SellFootballerPresenter;
import com.fennenex.core.sellmarket.sellfootballer.presenter.SellFootballerPresenterImpl;
import com.fennenex.core.sellmarket.sellfootballer.presenter.SellFootballerView;
import com.fennenex.data.Lang;
import com.fennenex.data.currency.Currency;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

/**
 * Puts one player on sale, run by SellFootballerPresenterImpl: the price is picked on a wheel
 * (a bar from the lowest to the highest price, in steps of 100,000), then confirmed.
 */
public class SellFootballer extends CommonFragment implements SellFootballerView {
    /**
     * Argument keys shared by newInstance and onActivityCreated; the two must use the same keys.
     */
    private static final String FOOTBALLER = "footballer", SLOT = "slot", CONFIG = "config";
    /**
     * The price change for each wheel step. Every price the wheel reports is wheelMin plus a whole
     * number of steps.
     */
    private static final int STEP = 100000;

    private Views vw;
    private SellFootballerPresenter presenter;
    /**
     * The price at wheel progress 0, set in setWheelRange. The listener adds progress times STEP
     * to it.
     */
    private int wheelMin;

    public static SellFootballer newInstance(Footballer footballer, int slot, SellConfig config) {
        SellFootballer fragment = new SellFootballer();
        Bundle args = new Bundle();
        args.putSerializable(FOOTBALLER, footballer);
        args.putInt(SLOT, slot);
        args.putSerializable(CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sell_footballer, container, false);
        vw = new Views(view);
        // The lambdas read the presenter field only when clicked, and the field is assigned later
        // in onActivityCreated.
        vw.get(R.id.sell_footballer_tv_continue).setOnClickListener(v -> presenter.onContinueButtonClick());
        vw.get(R.id.sell_footballer_tv_cancel).setOnClickListener(v -> presenter.onCancelButtonClick());
        vw.get(R.id.sell_footballer_tv_confirm).setOnClickListener(v -> presenter.onConfirmButtonClick());
        ((SeekBar) vw.get(R.id.sell_footballer_sb_wheel)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, wheelMin 2,000,000 and progress 3 give 2,300,000. fromUser is
                // ignored, so changes made in code report a price just like user drags do.
                setPrize(wheelMin + progress * STEP);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are read with no null check, so the fragment has to be created through
        // newInstance.
        presenter = new SellFootballerPresenterImpl((Footballer) args.getSerializable(FOOTBALLER), args.getInt(SLOT),
                (SellConfig) args.getSerializable(CONFIG));
        presenter.setView(this);
        presenter.initialize();
    }

    /**
     * Shows the formatted price and reports the same value to the presenter. It runs on every
     * wheel change and once when the range is set.
     */
    private void setPrize(int prize) {
        ((TextView) vw.get(R.id.sell_footballer_tv_prize)).setText(Functions.formatNumber(prize));
        presenter.onAmountSelected(prize);
    }

    private void text(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    @Override
    public void showChooseContainer() {
        vw.get(R.id.sell_footballer_ll_choose).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideChooseContainer() {
        vw.get(R.id.sell_footballer_ll_choose).setVisibility(View.GONE);
    }

    @Override
    public void showConfirmContainer() {
        vw.get(R.id.sell_footballer_ll_confirm).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConfirmContainer() {
        vw.get(R.id.sell_footballer_ll_confirm).setVisibility(View.GONE);
    }

    @Override
    public void setWheelRange(int min, int max) {
        // wheelMin is stored before setMax and setProgress, because either call can fire
        // onProgressChanged, which reads wheelMin.
        wheelMin = min;
        SeekBar wheel = vw.get(R.id.sell_footballer_sb_wheel);
        // The number of steps is the range divided by STEP, rounded down. For example, min
        // 1,000,000 and max 1,250,000 give 2 steps, so the highest reachable price is 1,200,000,
        // not max. A max below min gives 0 steps instead of a negative value.
        wheel.setMax(Math.max(0, (max - min) / STEP));
        wheel.setProgress(0);
        // setProgress(0) does not call the listener when progress is already 0, so the minimum
        // price is shown and reported here directly. If progress did change, the minimum is
        // reported twice.
        setPrize(min);
    }

    @Override
    public void loadEmployeeImage(String url) {
        ImageDownloaderProvider.get().setImageEmployee(url, (ImageView) vw.get(R.id.sell_footballer_iv_employee));
    }

    @Override
    public void loadLevelImage(String url) {
        ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView) vw.get(R.id.sell_footballer_iv_level));
    }

    @Override
    public void drawFootballer(Footballer footballer) {
        ((PlayerView) vw.get(R.id.sell_footballer_pv)).drawPlayer(footballer);
    }

    @Override
    public void setConfirmCost(Currency cost) {
        // The cost text is the formatted currency amount, then a space, then the localized text
        // for the key "escudos".
        text(R.id.sell_footballer_tv_confirm_cost, Functions.formatNumber(cost.getAmount()) + " " + Lang.get("comun", "escudos"));
    }

    @Override
    public void setSectionText(String text) {
        text(R.id.sell_footballer_tv_section, text);
    }

    @Override
    public void setTitleText(String text) {
        text(R.id.sell_footballer_tv_title, text);
    }

    @Override
    public void setFootballerName(String text) {
        text(R.id.sell_footballer_tv_name, text);
    }

    @Override
    public void setFootballerPlayerValue(String text) {
        text(R.id.sell_footballer_tv_value, text);
    }

    @Override
    public void setChoosePrizeText(String text) {
        text(R.id.sell_footballer_tv_choose_prize, text);
    }

    @Override
    public void setPrizeText(String text) {
        text(R.id.sell_footballer_tv_prize_label, text);
    }

    @Override
    public void setFootballerTaxText(String text) {
        text(R.id.sell_footballer_tv_agent_tax_label, text);
    }

    @Override
    public void setMarketTaxText(String text) {
        text(R.id.sell_footballer_tv_market_tax_label, text);
    }

    @Override
    public void setContinueText(String text) {
        text(R.id.sell_footballer_tv_continue, text);
    }

    @Override
    public void setTotalPrizeText(String text) {
        text(R.id.sell_footballer_tv_total_label, text);
    }

    @Override
    public void setDescriptionText(String text) {
        text(R.id.sell_footballer_tv_description, text);
    }

    @Override
    public void setCancelText(String text) {
        text(R.id.sell_footballer_tv_cancel, text);
    }

    @Override
    public void setConfirmText(String text) {
        text(R.id.sell_footballer_tv_confirm, text);
    }

    @Override
    public void setFootballerTax(String text) {
        text(R.id.sell_footballer_tv_agent_tax, text);
    }

    @Override
    public void setMarketTax(String text) {
        text(R.id.sell_footballer_tv_market_tax, text);
    }

    @Override
    public void setTotalPrize(String text) {
        text(R.id.sell_footballer_tv_total, text);
    }

    @Override
    public void setCashToWin(String text) {
        text(R.id.sell_footballer_tv_cash_to_win, text);
    }

    @Override
    public void finish() {
        // Closing this fragment is handed to the host through miInterfaz.
        miInterfaz.finishFragment();
    }
}
