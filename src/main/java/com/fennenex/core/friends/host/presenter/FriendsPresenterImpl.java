/*
 * Drives the friends section: it sets texts and ads and routes the add-friends button. If the user
 * is already connected it opens the help-reward dialog, and if not it starts login first.
 * onFacebookUserConnected then posts a bus event, opens the dialog and records an attribution
 * event. onGetHelps stores the gift passed to the dialog, so a click before it arrives passes
 * null.
 */
package com.fennenex.core.friends.host.presenter;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.friends.OnFacebookConnected;
import com.fennenex.core.friends.sections.yourfriends.interactor.InviteFriends;
import com.fennenex.core.friends.sections.yourfriends.interactor.InviteFriendsImpl;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FriendsPresenterImpl extends BasePresenterImpl implements FriendsPresenter {

    private FriendsView view;
    /**
     * Set only by onGetHelps, and forwarded unchanged to each launchHelpReward call.
     */
    private GiftItem giftItem;

    private InviteFriends inviteFriends = new InviteFriendsImpl();

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        view = (FriendsView) baseView;
    }

    @Override
    public void initialize() {
        loadTexts();
        view.loadAd();
    }

    private void loadTexts() {
        view.setSectionTitle(Lang.get("seccion", "amigos"));
        view.setAddFriendsText(Lang.get("socios", "invitar_amigos"));
    }

    @Override
    public void onAddFriendsButtonClick() {
        if (UserManager.getInstance().getUser().isFacebookConnected())
            view.launchHelpReward(giftItem);
        else
            view.doFacebookLogin();
    }

    @Override
    public void onNewFriendsAdded(List<String> ids) {
        inviteFriends.execute(ids);
        // The confirmation dialog is shown right after execute returns, without checking any
        // result.
        view.showNewFriendsConfirmationDialog(Lang.get("alertas", "buen_trabajo"), Lang.get("alertas", "invitacion_fb_enviada"));
    }

    @Override
    public void onFacebookUserConnected() {
        // The event is posted before the dialog opens, so other subscribers learn of the
        // connection first.
        EventBus.getDefault().post(new OnFacebookConnected());
        view.launchHelpReward(giftItem);
        AttributionManager.getInstance().trackEvent("friend_invited");
    }

    @Override
    public void onGetHelps(GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    @Override
    public void onEventUpdateBanner() {
        view.loadAd();
    }
}
