/*
 * Shows the end-of-season league result as a layer over the interface and forwards clicks and back
 * presses to a presenter. onCreateView only inflates the vacio layout as the fragment's own view
 * and records the layer layout id. onActivityCreated builds the presenter, whose initialize
 * decides whether to call loadViews; that method inflates the real layout, binds the widgets,
 * pushes the layout as a layer and hooks the listeners. The setters here rely on loadViews having
 * run first. Destroying the view removes the layer and posts OnLeagueSeasonResultClosed on the
 * EventBus.
 */
package com.fennenex.core.league.leagueseasonresult;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.busevents.league.OnLeagueSeasonResultClosed;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.league.leagueseasonresult.presenter.LeagueSeasonResultPresenter;
import com.fennenex.core.league.leagueseasonresult.presenter.LeagueSeasonResultPresenterImpl;
import com.fennenex.core.league.leagueseasonresult.presenter.LeagueSeasonResultView;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LeagueSeasonResult extends CommonFragment implements LeagueSeasonResultView {

    private TextView tvTitle;
    private ImageView ivEmployee;
    private TextView tvMessage;
    private TextView tvKeepMoving;
    private Button btContinue;
    private ImageView ivClose;
    private TextView tvNextWeek;
    private ImageView ivOval;
    private TextView tvRewardTitle;
    private LinearLayout llRewardLayer;
    private TextView tvCashCoins;
    /**
     * Layout inflated as the visible layer in loadViews.
     */
    private int layoutId;
    /**
     * Id given to the layer's root; it is used to recognise the layer on top of the stack and to
     * remove it.
     */
    private int safeLayoutId;

    private LeagueSeasonResultPresenter presenter;

    public static LeagueSeasonResult newInstance() {
        return new LeagueSeasonResult();
    }

    @Override
    public boolean isFullScreenFragment() {
        // Full screen when no layer is showing or this fragment's layer is the topmost one.
        View v = miInterfaz.getLastLayer();
        return v == null || v.getId() == safeLayoutId;
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The visible content is not part of this view; it is added separately as a layer in
        // loadViews.
        final View view = inflater.inflate(R.layout.vacio, container, false);

        layoutId = R.layout.league_season_result;
        // Derived once here so loadViews, the back handler and onDestroyView all use the same id.
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(layoutId);

        return view;
    }

    @Override
    public void loadViews() {
        // Inflated against the interface's parent container but not attached to it; setLayer adds
        // it.
        final View v = Layer.inflar(getCustomContext(), layoutId, miInterfaz.getParentViewContainer(), false);
        // Tagging the root with safeLayoutId lets isFullScreenFragment and isLastLayer recognise
        // it and lets removeLayerById take it off.
        v.setId(safeLayoutId);
        final Views views = new Views(v);
        bindViews(views);
        miInterfaz.setLayer(v);
        // Listeners are hooked after binding because they are set on the bound widgets.
        hookListeners();
    }

    private void bindViews(Views views) {
        tvTitle = (TextView) views.get(R.id.league_season_result_tv_title);
        ivEmployee = (ImageView) views.get(R.id.league_season_result_iv_employee);
        tvMessage = (TextView) views.get(R.id.league_season_result_tv_message);
        tvKeepMoving = (TextView) views.get(R.id.league_season_result_tv_keep_moving);
        btContinue = (Button) views.get(R.id.league_season_result_bt_continue);
        ivClose = (ImageView) views.get(R.id.iv_close);
        tvNextWeek = (TextView) views.get(R.id.league_season_result_tv_next_week);
        ivOval = (ImageView) views.get(R.id.league_season_result_iv_oval);
        tvRewardTitle = (TextView) views.get(R.id.league_season_result_tv_reward_title);
        llRewardLayer = (LinearLayout) views.get(R.id.league_season_result_ll_reward_layer);
        tvCashCoins = (TextView) views.get(R.id.league_season_result_tv_cash_coins);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists before initialize can call loadViews, so the click listeners always
        // have a presenter to call.
        presenter = new LeagueSeasonResultPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    private void hookListeners() {
        hookCloseListener();
        hookContinueListener();
    }

    private void hookCloseListener() {
        // 20 dp converted to pixels, for example 60 px at a density of 3.
        final int padding = (int) Functions.convertDpToPixel(20);
        // Posted so the touch delegate is built after layout; it enlarges the close icon's tap
        // area by the padding on every side, within its parent.
        ivClose.post(Functions.getTouchDelegateRun((View) ivClose.getParent(), ivClose, padding, padding, padding, padding));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseButtonClick();
            }
        });
    }

    private void hookContinueListener() {
        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onContinueButtonClick();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the layer by id before announcing that the result screen has closed.
        miInterfaz.removeLayerById(safeLayoutId);
        EventBus.getDefault().post(new OnLeagueSeasonResultClosed());
        super.onDestroyView();
    }

    @Override
    public void closeFragment() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so presenter callbacks can call this from any thread; the
        // finish runs after the current message.
        handler.post(() -> miInterfaz.finishFragment());
    }

    @Override
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void loadEmployeeImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, ivEmployee);
    }

    @Override
    public void setMessageText(String text) {
        tvMessage.setText(text);
    }

    @Override
    public void showKeepMovingText() {
        tvKeepMoving.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeepMovingText() {
        tvKeepMoving.setVisibility(View.GONE);
    }

    @Override
    public void setKeepMovingText(String text) {
        tvKeepMoving.setText(text);
    }

    @Override
    public void setContinueButtonText(String text) {
        btContinue.setText(text);
    }

    @Override
    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    @Override
    public void setNextWeekText(String text) {
        tvNextWeek.setText(text);
    }

    @Override
    public void showOval() {
        ivOval.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOval() {
        ivOval.setVisibility(View.GONE);
    }

    @Override
    public void setOvalColor(int color) {
        ivOval.setColorFilter(color);
    }

    @Override
    public void setRewardTitleText(String text) {
        tvRewardTitle.setText(text);
    }

    @Override
    public void showRewardLayer() {
        llRewardLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRewardLayer() {
        llRewardLayer.setVisibility(View.GONE);
    }

    @Override
    public void setCashCoinsText(String text) {
        tvCashCoins.setText(text);
    }

    @Override
    public void setCashCoinsTextDrawable(int drawable) {
        // Loads the drawable without a theme and places it left of the text at its intrinsic size.
        Drawable d = ResourcesCompat.getDrawable(getResources(), drawable, null);
        tvCashCoins.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    @Override
    public List<Promotion> getPromotions() {
        // Promotions come from the host interface; the presenter scans them for a league
        // promotion.
        return miInterfaz.getPromotions();
    }

    @Override
    public void hideNextWeekText() {
        tvNextWeek.setVisibility(View.GONE);
    }

    @Override
    public void showNextWeekText() {
        tvNextWeek.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onFMBackPressed() {
        // Back is consumed only when this fragment's layer is on top; returning false leaves the
        // press to others.
        if (!isLastLayer(safeLayoutId)) return false;
        // Back behaves like the close button.
        presenter.onCloseButtonClick();
        return true;
    }
}
