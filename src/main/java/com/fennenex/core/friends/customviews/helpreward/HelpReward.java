/*
 * A view layer filled entirely by its presenter. The constructor inflates the layout, wires the
 * close and continue buttons to a new HelpRewardPresenterImpl, attaches itself as that presenter's
 * view, and then initializes it and loads the gift item. The presenter pushes texts and image URLs
 * back through the setters below. closeView and addFacebookFriends go to the host Callback. The
 * remaining BaseView calls are relayed to the host's baseView, so the layer reuses the host's
 * loading indicator, dialogs and error handling.
 */
package com.fennenex.core.friends.customviews.helpreward;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.friends.customviews.helpreward.presenter.HelpRewardPresenter;
import com.fennenex.core.friends.customviews.helpreward.presenter.HelpRewardPresenterImpl;
import com.fennenex.core.friends.customviews.helpreward.presenter.HelpRewardView;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.presenter.BaseView;
import com.fennenex.commons.Layer;

/**
 * Layer that tells what the user and each invited friend get, before the Facebook invitation
 * dialog opens (continue) or the layer closes.
 */
public class HelpReward extends FrameLayout implements HelpRewardView {
    public static final int LAYOUT_ID = R.layout.help_reward;
    /**
     * Used as this layer's view id, so the host can remove the layer later by this same id.
     */
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    public interface Callback {
        void closeHelpReward();

        void addFacebookFriends();
    }

    /**
     * The host screen; most BaseView methods below delegate to it.
     */
    private final BaseView baseView;
    private final Callback callback;
    private final Views views;
    private final HelpRewardPresenter presenter;

    public HelpReward(Context context, BaseView baseView, Callback callback, GiftItem giftItem) {
        super(context);
        this.baseView = baseView;
        this.callback = callback;
        // Inflates the layout without attaching it, then adds it as the only child of this
        // FrameLayout.
        addView(Layer.inflar(context, LAYOUT_ID, this, false));
        setId(SAFE_LAYOUT_ID);
        views = new Views(this);
        presenter = new HelpRewardPresenterImpl();
        // These lambdas read presenter only when a button is clicked, and the field is assigned on
        // the line above.
        views.get(R.id.help_reward_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        views.get(R.id.help_reward_bt_continue).setOnClickListener(v -> presenter.onContinueButtonClick());
        // The view is attached before initialize and loadGiftItem so that those calls can reach
        // the setters.
        presenter.setView(this);
        presenter.initialize();
        presenter.loadGiftItem(giftItem);
    }

    /**
     * The view under the given id must be a TextView or a subclass of it; otherwise the cast
     * throws ClassCastException.
     */
    private void setText(int id, String text) {
        ((TextView) views.get(id)).setText(text);
    }

    @Override public void setTitleText(String text) { setText(R.id.help_reward_tv_title, text); }

    @Override public void setMessageText(String text) { setText(R.id.help_reward_tv_message, text); }

    @Override public void setInstructionsText(String text) { setText(R.id.help_reward_tv_instructions, text); }

    @Override public void setContinueButtonText(String text) { setText(R.id.help_reward_bt_continue, text); }

    @Override public void setUserTitleText(String text) { setText(R.id.help_reward_tv_user_title, text); }

    @Override public void setFriendTitleText(String text) { setText(R.id.help_reward_tv_friend_title, text); }

    @Override public void setUserDescriptionText(String text) { setText(R.id.help_reward_tv_user_description, text); }

    @Override public void setFriendDescriptionText(String text) { setText(R.id.help_reward_tv_friend_description, text); }

    @Override
    public void setUserGiftImage(String url) {
        // The image is loaded by URL through the shared ImageDownloaderProvider into the user gift
        // ImageView.
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) views.get(R.id.help_reward_iv_user_gift));
    }

    @Override
    public void setFriendGiftImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) views.get(R.id.help_reward_iv_friend_gift));
    }

    @Override
    public void closeView() {
        // The layer does not remove itself; the host removes it in closeHelpReward.
        callback.closeHelpReward();
    }

    @Override
    public void addFacebookFriends() {
        callback.addFacebookFriends();
    }

    // The rest of BaseView goes to the screen that shows the layer.
    @Override public void showLoading() { baseView.showLoading(); }

    @Override public void hideLoading() { baseView.hideLoading(); }

    @Override public void processServerError(int errorCode, String title, String message) { baseView.processServerError(errorCode, title, message); }

    /**
     * Returns this layer's own context, not a context taken from baseView.
     */
    @Override public Context getCustomContext() { return getContext(); }

    @Override public void showLevelUp() { baseView.showLevelUp(); }

    @Override public void showBuyMessageDialog(BuyMessage buyMessage) { baseView.showBuyMessageDialog(buyMessage); }

    @Override public void showNoConnectionDialog(String buttonText) { baseView.showNoConnectionDialog(buttonText); }

    @Override public void showInfoDialog(String info) { baseView.showInfoDialog(info); }

    @Override public int getPersonalizedColor() { return baseView.getPersonalizedColor(); }

    @Override public void launchPlanetLevelUp() { baseView.launchPlanetLevelUp(); }

    @Override public void launchWorldCupPlanetLevelUp() { baseView.launchWorldCupPlanetLevelUp(); }

    @Override public void launchFootballerPlanetUp(Footballer footballer) { baseView.launchFootballerPlanetUp(footballer); }

    /**
     * Not delegated: the layer always reports itself as visible.
     */
    @Override public boolean isViewVisible() { return true; }

    @Override public void launchNewspaperSection(FTBLink ftbLink) { baseView.launchNewspaperSection(ftbLink); }

    @Override public void showToast(String message) { baseView.showToast(message); }
}
