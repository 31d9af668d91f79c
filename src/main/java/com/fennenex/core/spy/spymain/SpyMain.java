/*
 * A passive view. onCreateView inflates the layout and wires the four buttons to the presenter,
 * and onActivityCreated builds the presenter from the rival id argument and initializes it. After
 * that, each setter or show and hide call from the presenter writes a text, a currency or a
 * visibility on one view. A main-thread Handler runs a one-second tick that calls the presenter's
 * onTimerUpdate; startTimer restarts the tick and onDestroyView stops it.
 */
package com.fennenex.core.spy.spymain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.core.spy.spymain.presenter.SpyMainPresenter;
import com.fennenex.core.spy.spymain.presenter.SpyMainPresenterImpl;
import com.fennenex.core.spy.spymain.presenter.SpyMainView;
import com.fennenex.core.spy.spyreport.SpyReport;
import com.fennenex.data.currency.Currency;
import com.fennenex.lib.core.Views;
import com.fennenex.view.button.PayButton;

/**
 * The spy screen, opened by the league's spy button with the next rival's id and run by
 * SpyMainPresenterImpl: get a report on the rival, skip the countdown to the next one, or see the
 * last one.
 */
public class SpyMain extends CommonFragment implements SpyMainView {
    /**
     * Bundle key for the rival id. newInstance writes it and onActivityCreated reads it, so the
     * fragment must be created through newInstance; otherwise getArguments returns null.
     */
    private static final String RIVAL_ID = "rival_id";

    private Views vw;
    private SpyMainPresenter presenter;
    /**
     * Bound to the main looper, so the tick and the view updates it triggers run on the UI thread.
     */
    private final Handler timer = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself: each run asks the presenter to update and then posts itself again one
     * second later. Once started, it keeps firing every second until removeCallbacks drops it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            timer.postDelayed(this, 1000);
        }
    };

    public static SpyMain newInstance(int rivalId) {
        SpyMain fragment = new SpyMain();
        Bundle args = new Bundle();
        args.putInt(RIVAL_ID, rivalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spy_main, container, false);
        vw = new Views(view);
        // The lambdas read the presenter field at tap time, so they use the presenter that
        // onActivityCreated assigns later.
        vw.get(R.id.spy_main_tv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        vw.get(R.id.spy_main_tv_report_available).setOnClickListener(v -> presenter.onReportAvailableButtonClick());
        vw.get(R.id.spy_main_pb_finish_countdown).setOnClickListener(v -> presenter.onFinishCountdownButtonClick());
        vw.get(R.id.spy_main_tv_see_report).setOnClickListener(v -> presenter.onSeeReportButtonClick());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setView comes before initialize so the presenter already holds this view when it starts
        // calling the setters below.
        presenter = new SpyMainPresenterImpl(getArguments().getInt(RIVAL_ID));
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending tick before the views are released, so run cannot call the presenter
        // after the layout is gone.
        timer.removeCallbacks(tick);
        super.onDestroyView();
    }

    /**
     * Every id passed in must belong to a TextView in spy_main, or the cast throws
     * ClassCastException.
     */
    private void text(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    private void show(int id, boolean shown) {
        // Uses GONE rather than INVISIBLE, so hidden views take up no layout space.
        vw.get(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override public void setTitleText(String text) { text(R.id.spy_main_tv_title, text); }
    @Override public void setDescriptionText(String text) { text(R.id.spy_main_tv_description, text); }
    @Override public void setReportTitle(String text) { text(R.id.spy_main_tv_report_title, text); }
    @Override public void setReportDescription(String text) { text(R.id.spy_main_tv_report_description, text); }
    /**
     * The finish countdown button is a PayButton, so its label and its cost go through PayButton
     * methods rather than the text helper.
     */
    @Override public void setPayButtonText(String text) { ((PayButton) vw.get(R.id.spy_main_pb_finish_countdown)).setText(text); }
    @Override public void setSeeReportText(String text) { text(R.id.spy_main_tv_see_report, text); }
    @Override public void setNoNewReportsText(String text) { text(R.id.spy_main_tv_no_new_reports, text); }
    @Override public void setReportAvailableText(String text) { text(R.id.spy_main_tv_report_available, text); }
    @Override public void setCoinsCostToGetReport(String text) { text(R.id.spy_main_tv_coins_cost, text); }
    @Override public void setCashCostToGetReport(String text) { text(R.id.spy_main_tv_cash_cost, text); }
    @Override public void setCountdown(String text) { text(R.id.spy_main_tv_countdown, text); }
    @Override public void setCountdownDescription(String text) { text(R.id.spy_main_tv_countdown_description, text); }
    @Override public void setFinishCountdownSkipCost(Currency cost) { ((PayButton) vw.get(R.id.spy_main_pb_finish_countdown)).setCurrency(cost); }

    @Override public void showButtonsLayer() { show(R.id.spy_main_ll_buttons, true); }
    @Override public void hideButtonsLayer() { show(R.id.spy_main_ll_buttons, false); }
    @Override public void showSeeReportButton() { show(R.id.spy_main_tv_see_report, true); }
    @Override public void hideSeeReportButton() { show(R.id.spy_main_tv_see_report, false); }
    @Override public void showReportAvailableButton() { show(R.id.spy_main_tv_report_available, true); }
    @Override public void hideReportAvailableButton() { show(R.id.spy_main_tv_report_available, false); }
    @Override public void showFinishCountdownButton() { show(R.id.spy_main_pb_finish_countdown, true); }
    @Override public void hideFinishCountdownButton() { show(R.id.spy_main_pb_finish_countdown, false); }
    @Override public void showInfoLayerCountdown() { show(R.id.spy_main_ll_info_countdown, true); }
    @Override public void hideInfoLayerCountdown() { show(R.id.spy_main_ll_info_countdown, false); }
    @Override public void showInfoLayerCost() { show(R.id.spy_main_ll_info_cost, true); }
    @Override public void hideInfoLayerCost() { show(R.id.spy_main_ll_info_cost, false); }
    @Override public void showCountdownLabel() { show(R.id.spy_main_tv_countdown, true); }
    @Override public void hideCountdownLabel() { show(R.id.spy_main_tv_countdown, false); }
    @Override public void showNoNewReportsLabel() { show(R.id.spy_main_tv_no_new_reports, true); }

    @Override
    public void startTimer() {
        // Removing first keeps at most one pending tick, so calling startTimer twice does not
        // double the rate. The first tick fires one second after the call.
        timer.removeCallbacks(tick);
        timer.postDelayed(tick, 1000);
    }

    @Override
    public void launchSpyReport(SpyData spyData) {
        // Hands a report fragment built from the given spy data to the host's cambiarDeFragment.
        miInterfaz.cambiarDeFragment(SpyReport.newInstance(spyData));
    }

    @Override
    public void closeFragment() {
        // Asks the host interface to finish this fragment.
        miInterfaz.finishFragment();
    }
}
