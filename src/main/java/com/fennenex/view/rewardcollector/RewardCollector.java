/*
 * Provides a FrameLayout overlay that shows a reward and lets the user collect or dismiss it,
 * while a RewardCollectorImpl presenter decides what to show. init inflates the layout, builds the
 * presenter and wires the close and accept buttons. A content container in the middle holds one
 * reward layout at a time: a normal promotion, a coin reward or renewal days. Setters fill that
 * layout, and calling a setter for a layout that is not inflated finds no matching child. General
 * screen actions such as loading, dialogs, toasts and launches are forwarded to the BaseView host,
 * which also owns the layer that closeLayer removes.
 */
package com.fennenex.view.rewardcollector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Config;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.model.promotions.NormalPromotion;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.button.Button;
import com.fennenex.view.rewardcollector.presenter.RewardCollectorImpl;
import com.fennenex.view.rewardcollector.presenter.RewardCollectorPresenter;
import com.fennenex.view.rewardcollector.presenter.RewardCollectorView;

public class RewardCollector extends FrameLayout implements RewardCollectorView {

    private static final int LAYOUT_ID = R.layout.reward_collector;
    /**
     * Resolved once when the class loads, this id is set on the view in init and is also the key
     * that closeLayer passes to removeLayerById, which ties the two together.
     */
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    private Views views;
    /**
     * Only the (Context, BaseView) constructor assigns this field. Every delegate method and
     * closeLayer go through it, so they depend on that constructor having been used.
     */
    private BaseView baseView;
    private RewardCollectorPresenter presenter;

    public RewardCollector(Context context, BaseView baseView) {
        super(context);
        this.baseView = baseView;
        init();
    }

    public RewardCollector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RewardCollector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = Layer.inflar(getContext(), LAYOUT_ID, this, true);
        // Views wraps the inflated root before the presenter is built, so any view setter the
        // presenter calls during initialize has children to look up.
        views = new Views(view);
        setId(SAFE_LAYOUT_ID);

        presenter = new RewardCollectorImpl();
        presenter.setView(this);
        presenter.initialize();
        hookListeners();
    }

    /*********
     * HOOKS *
     *********/

    private void hookListeners() {
        hookAcceptListener();
        hookCloseListener();
    }

    private void hookCloseListener() {
        View close = views.get(R.id.iv_close);
        // The close icon removes the layer directly without involving the presenter, while the
        // accept button reports to presenter.onAcceptClick.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLayer();
            }
        });
    }

    private void hookAcceptListener() {
        View acceptButton = views.get(R.id.reward_collector_bt_accept);
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAcceptClick();
            }
        });
    }

    /***************
     * SET-GET     *
     ***************/

    public void setPromotion(NormalPromotion promotion) {
        // Swaps the container content for the normal-promotion layout before handing over the
        // promotion, so that setTitle, setDescription, setTitleColor and setImage find their
        // targets inside it.
        FrameLayout container = (FrameLayout) views.get(R.id.reward_collector_fl_container);
        container.removeAllViews();
        Layer.inflar(getContext(), R.layout.reward_collector_normal, container, true);
        presenter.setPromotion(promotion);
    }

    /************
     * DELEGATE *
     ************/

    @Override
    public void showLoading() {
        // Each method in this block forwards its call unchanged to baseView.
        baseView.showLoading();
    }

    @Override
    public void hideLoading() {
        baseView.hideLoading();
    }

    @Override
    public void processServerError(int id, String code, String desc) {
        baseView.processServerError(id, code, desc);
    }

    @Override
    public Context getCustomContext() {
        return getContext();
    }

    @Override
    public void showLevelUp() {
        baseView.showLevelUp();
    }

    @Override
    public void showBuyMessageDialog(BuyMessage buyMessage) {
        baseView.showBuyMessageDialog(buyMessage);
    }

    @Override
    public void showNoConnectionDialog(String message) {
        baseView.showNoConnectionDialog(message);
    }

    @Override
    public void showInfoDialog(String message) {
        baseView.showInfoDialog(message);
    }

    @Override
    public int getPersonalizedColor() {
        return baseView.getPersonalizedColor();
    }

    @Override
    public void launchPlanetLevelUp() {
        baseView.launchPlanetLevelUp();
    }

    @Override
    public void launchWorldCupPlanetLevelUp() {
        baseView.launchWorldCupPlanetLevelUp();
    }

    @Override
    public void launchFootballerPlanetUp(Footballer player) {
        baseView.launchFootballerPlanetUp(player);
    }

    /**************
     * COLLECTORS *
     **************/

    @Override
    public void setCollectText(String text) {
        Button button = (Button) views.get(R.id.reward_collector_bt_accept);
        button.setText(text);
    }

    /***************
     * TOOLS       *
     ***************/

    @Override
    public void closeLayer() {
        // Requires baseView to be a CommonFragment that is attached to a CommonActivity, and
        // removes the layer by the same SAFE_LAYOUT_ID that init gave this view.
        CommonActivity activity = (CommonActivity) ((CommonFragment) baseView).getActivity();
        activity.removeLayerById(SAFE_LAYOUT_ID);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is notified whenever the view leaves the window, whether through
        // closeLayer or because its parent was torn down.
        presenter.onDestroyView();
    }

    @Override
    public boolean isViewVisible() {
        // Always reports the view as visible, without checking its actual visibility or
        // attachment.
        return true;
    }

    @Override
    public void launchNewspaperSection(FTBLink ftbLink) {
        baseView.launchNewspaperSection(ftbLink);
    }

    @Override
    public void showToast(String message) {
        baseView.showToast(message);
    }

    @Override
    public void setTitle(String title) {
        TextView tv = (TextView) views.get(R.id.reward_collector_normal_tv_title);
        tv.setText(title);
    }

    @Override
    public void setDescription(String description) {
        TextView tv = (TextView) views.get(R.id.reward_collector_normal_tv_description);
        tv.setText(description);
    }

    @Override
    public void setTitleColor(int color) {
        TextView tv = (TextView) views.get(R.id.reward_collector_normal_tv_title);
        tv.setTextColor(color);
    }

    @Override
    public void setImage(String img) {
        ImageDownloaderProvider downloader = ImageDownloaderProvider.get();
        ImageView iv = (ImageView) views.get(R.id.reward_collector_normal_iv);
        // Unlike setCoinsRewardImage, the image name is first turned into a URL through
        // Config.cdn.
        downloader.setImageCacheTagged(Config.cdn.getUrl(img), iv);
    }

    @Override
    public void loadCoinsLayer() {
        // Clearing the container keeps only one reward layout inside it. The coin layout is
        // inflated without attaching, which still gives it FrameLayout parameters from the
        // container so the cast below holds. It is then centered and added.
        FrameLayout container = (FrameLayout) views.get(R.id.reward_collector_fl_container);
        container.removeAllViews();
        View view = Layer.inflar(getContext(), R.layout.item_daily_escudos, container, false);
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        container.addView(view);
        invalidate();
    }

    @Override
    public void loadRenewalDaysLayer() {
        // Follows the same steps as loadCoinsLayer, but with the renewal-days layout.
        FrameLayout container = (FrameLayout) views.get(R.id.reward_collector_fl_container);
        container.removeAllViews();
        View view = Layer.inflar(getContext(), R.layout.item_daily_renewal_days, container, false);
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        container.addView(view);
        invalidate();
    }

    @Override
    public void setRenewalDaysAmount(String text) {
        // The message view exists only after loadRenewalDaysLayer, so the text is set only when
        // that layout is present. The coin setters below have no such check.
        if (views.get(R.id.item_daily_renewal_days_tv_message) != null) {
            AppCompatTextView tv = (AppCompatTextView) views.get(R.id.item_daily_renewal_days_tv_message);
            tv.setText(text);
        }
    }

    @Override
    public void setCoinsRewardImage(String img) {
        ImageDownloaderProvider downloader = ImageDownloaderProvider.get();
        ImageView imv = (ImageView) views.get(R.id.item_daily_escudos_iv);
        // The string is passed to the downloader as it is, not run through Config.cdn as in
        // setImage.
        downloader.setImageCacheTagged(img, imv);
    }

    @Override
    public void setCoinsRewardAmount(String text) {
        TextView tv = (TextView) views.get(R.id.item_daily_escudos_tv_cantidad);
        tv.setText(text);
    }

    @Override
    public void setCoinsRewardCoinsText(String text) {
        TextView tv = (TextView) views.get(R.id.item_daily_escudos_tv_shields);
        tv.setText(text);
    }
}
