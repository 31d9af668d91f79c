/*
 * Inflates its layout as the single child of a FrameLayout and acts as the view of its own
 * presenter, which it creates in initialize. The presenter drives it through the view methods: it
 * shows or hides the whole widget and the timer line, sets the texts and the logo, and starts or
 * stops a main-thread tick that calls onTimerUpdate back every second. Every BaseView call is
 * handed on to the host passed to initialize. So initialize must run before onButtonUpdate and
 * before anything reaches those forwarded calls, or they hit a null field.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonPresenter;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonPresenterImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.home.SummerLeagueHome;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.core.Views;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.presenter.BaseView;

/**
 * The franchise battle button: logo, title, the status its strategy sets and, before a round, a
 * countdown ticking each second. A click does what the status's strategy says (usually opening
 * the battle's home, in the activity that shows the button). Its host answers the common view calls.
 */
public class FranchiseBattleButton extends FrameLayout implements FranchiseBattleButtonView {

    /**
     * Bound to the main looper, so each tick runs on the UI thread, where the presenter may update
     * the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            // Reposts itself each time, so the ticks continue until stopTimer, a new startTimer or
            // detaching removes the pending run.
            handler.postDelayed(this, 1000);
        }
    };
    private Views views;
    private BaseView callback;
    private FranchiseBattleButtonPresenter presenter;

    public FranchiseBattleButton(Context context) {
        super(context);
        init();
    }

    public FranchiseBattleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without attaching, then added as the only child; the views helper below
        // searches this widget's own tree.
        addView(Layer.inflar(getContext(), R.layout.inc_franchise_battle_button, this, false));
        views = new Views(this);
    }

    /**
     * Call once the host screen is ready; it answers the common view calls.
     */
    public void initialize(BaseView callback) {
        this.callback = callback;
        presenter = new FranchiseBattleButtonPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
        // The click listener is attached only here, so taps before initialize do nothing.
        setOnClickListener(v -> presenter.onFranchiseBattleButtonClick());
    }

    /**
     * Call when the user changes: the button reads its flag and status again.
     */
    public void onButtonUpdate() {
        presenter.onButtonUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so the presenter is not called after the widget leaves the
        // window. Re-attaching does not restart the ticks; only another startTimer does.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void setText(int id, String text) {
        ((TextView) views.get(id)).setText(text);
    }

    @Override
    public void disableWidget() {
        // GONE also frees the widget's layout space, unlike INVISIBLE.
        setEnabled(false);
        setVisibility(GONE);
    }

    @Override
    public void activeWidget() {
        setEnabled(true);
        setVisibility(VISIBLE);
    }

    @Override
    public void showStatusTimer() {
        views.get(R.id.inc_franchise_battle_button_tv_timer).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStatusTimer() {
        views.get(R.id.inc_franchise_battle_button_tv_timer).setVisibility(View.GONE);
    }

    @Override
    public void startTimer() {
        // Removing first keeps a single chain of ticks. Calling startTimer twice without this
        // would leave two chains, and onTimerUpdate would run twice per second.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void setStatusTimerText(String text) {
        setText(R.id.inc_franchise_battle_button_tv_timer, text);
    }

    @Override
    public void loadLogoImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) views.get(R.id.inc_franchise_battle_button_iv_logo));
    }

    @Override
    public void removeStatusIcon() {
        ((ImageView) views.get(R.id.inc_franchise_battle_button_iv_status)).setImageDrawable(null);
    }

    @Override
    public void setTitleText(String text) {
        setText(R.id.inc_franchise_battle_button_tv_title, text);
    }

    @Override
    public void setSubtitleText(String text) {
        setText(R.id.inc_franchise_battle_button_tv_subtitle, text);
    }

    @Override
    public void setStatusText(String text) {
        setText(R.id.inc_franchise_battle_button_tv_status, text);
    }

    /**
     * Requires the widget's context to implement MiInterfaz, otherwise the cast throws
     * ClassCastException. It opens a new SummerLeagueHome through cambiarDeFragment.
     */
    @Override
    public void launchFranchiseBattle() {
        ((MiInterfaz) getContext()).cambiarDeFragment(new SummerLeagueHome());
    }

    /**
     * This and the following BaseView methods only forward to the host, whose field stays null
     * until initialize.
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
