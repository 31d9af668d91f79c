/*
 * Inflates its layout as the single child of a FrameLayout, starts hidden, and acts as the view of
 * a presenter it creates in initialize. The host calls onLeagueUpdate after league data changes,
 * and the presenter decides through the view methods whether the widget shows, which image and
 * title it carries, and the title's background color. A tap goes to the presenter, which may ask
 * the host to open the standings. Every BaseView call is forwarded to the same host, so initialize
 * must come before any other call.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter.FranchisePlayoffsPresenter;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter.FranchisePlayoffsPresenterImpl;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter.FranchisePlayoffsView;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.core.Views;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.presenter.BaseView;

/**
 * The franchise battle's playoffs button: shown while the user's match is a playoff, it collects
 * the playoffs reward or opens the standings. Its host answers the common view calls.
 */
public class FranchisePlayoffs extends FrameLayout implements FranchisePlayoffsView {

    /**
     * The screen that holds the button.
     */
    public interface Callback extends BaseView {
        /**
         * The host must open the standings on top of answering the common view calls.
         */
        void launchLeagueStandings();
    }

    private Views views;
    private Callback callback;
    private FranchisePlayoffsPresenter presenter;

    public FranchisePlayoffs(Context context) {
        super(context);
        init();
    }

    public FranchisePlayoffs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addView(Layer.inflar(getContext(), R.layout.inc_franchise_playoffs, this, false));
        views = new Views(this);
        // Hidden from the start; only showFranchisePlayoffs makes it visible.
        setVisibility(GONE);
    }

    /**
     * Call once the host is ready; then {@link #onLeagueUpdate()} whenever the league changes.
     */
    public void initialize(Callback callback) {
        this.callback = callback;
        presenter = new FranchisePlayoffsPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
        // The listener is attached only here, so taps before initialize do nothing.
        setOnClickListener(v -> presenter.onViewButtonClick());
    }

    /**
     * The presenter is null until initialize, so calling this earlier throws NullPointerException.
     */
    public void onLeagueUpdate() {
        presenter.onLeagueUpdate();
    }

    @Override
    public void showFranchisePlayoffs() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideFranchisePlayoffs() {
        setVisibility(GONE);
    }

    /**
     * Takes a drawable resource id, not a URL.
     */
    @Override
    public void loadButtonImage(int resId) {
        ((ImageView) views.get(R.id.inc_franchise_playoffs_iv_button)).setImageResource(resId);
    }

    @Override
    public void setTitleText(String text) {
        ((TextView) views.get(R.id.inc_franchise_playoffs_tv_title)).setText(text);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        // Colors only the title's background, not the whole widget.
        views.get(R.id.inc_franchise_playoffs_tv_title).setBackgroundColor(color);
    }

    @Override
    public void launchLeagueStandings() {
        callback.launchLeagueStandings();
    }

    /**
     * This and the following BaseView methods only forward to the host, which stays null until
     * initialize.
     */
    @Override
    public void showLoading() {
        callback.showLoading();
    }

    @Override
    public void hideLoading() {
        callback.hideLoading();
    }

    @Override
    public void processServerError(int errorCode, String title, String message) {
        callback.processServerError(errorCode, title, message);
    }

    /**
     * Returns the widget's own context rather than asking the host.
     */
    @Override
    public Context getCustomContext() {
        return getContext();
    }

    @Override
    public void showLevelUp() {
        callback.showLevelUp();
    }

    @Override
    public void showBuyMessageDialog(BuyMessage buyMessage) {
        callback.showBuyMessageDialog(buyMessage);
    }

    @Override
    public void showNoConnectionDialog(String buttonText) {
        callback.showNoConnectionDialog(buttonText);
    }

    @Override
    public void showInfoDialog(String info) {
        callback.showInfoDialog(info);
    }

    @Override
    public int getPersonalizedColor() {
        return callback.getPersonalizedColor();
    }

    @Override
    public void launchPlanetLevelUp() {
        callback.launchPlanetLevelUp();
    }

    @Override
    public void launchWorldCupPlanetLevelUp() {
        callback.launchWorldCupPlanetLevelUp();
    }

    @Override
    public void launchFootballerPlanetUp(Footballer footballer) {
        callback.launchFootballerPlanetUp(footballer);
    }

    @Override
    public boolean isViewVisible() {
        return callback.isViewVisible();
    }

    @Override
    public void launchNewspaperSection(FTBLink ftbLink) {
        callback.launchNewspaperSection(ftbLink);
    }

    @Override
    public void showToast(String message) {
        callback.showToast(message);
    }
}
