/*
 * Drives the "your friends" screen: it loads the Facebook friend ids, then their in-game info, and
 * handles challenge taps with a level check. initialize shows the connected layer, sets texts and
 * starts loading; onGetFacebookFriends chains into getFriendsInfo, and onGetFriendsInfo fills the
 * list and hides the loading indicator. A session error swaps to the unconnected layer, and a
 * completed login calls initialize again. setView must run before initialize, because every step
 * talks to the cast view.
 */
package com.fennenex.core.friends.sections.yourfriends.presenter;

import com.fennenex.core.friends.sections.yourfriends.interactor.GetFacebookFriends;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFacebookFriendsImpl;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfo;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfoImpl;
import com.fennenex.core.friends.sections.yourfriends.interactor.PlayMatch;
import com.fennenex.core.friends.sections.yourfriends.interactor.PlayMatchImpl;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YourFriendsPresenterImpl extends BasePresenterImpl implements YourFriendsPresenter, GetFacebookFriends.Callback, GetFriendsInfo.Callback, PlayMatch.Callback {
    private YourFriendsView view;

    private GetFacebookFriends getFacebookFriends = new GetFacebookFriendsImpl();
    private GetFriendsInfo getFriendsInfo = new GetFriendsInfoImpl();
    private List<FacebookFriend> friends = new ArrayList<>();
    private PlayMatch playMatch = new PlayMatchImpl();

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast means any view passed here must implement YourFriendsView.
        this.view = (YourFriendsView) view;
    }

    @Override
    public void initialize() {
        view.hideUnconnectedLayer();
        view.showConnectedLayer();
        loadTexts();
        updateFacebookFriends();
    }

    // ---------------------------------------------------------------------------------------------
    // region LOADING FUNCTIONS
    private void loadTexts() {
        view.setConnectWithFacebookText(Lang.get("social", "conecta_cuenta"));
        view.setFacebookButtonText(Lang.get("social", "conectar_con_facebook"));
        view.setExtraCoinsText(Lang.get("comun", "escudos_extra"));
        // Reads the Facebook coin reward from the current user's connection info and shows it as
        // plain decimal text.
        String coinsText = UserManager.getInstance().getUser().getConnectionInfo().getFacebookConnectionInfo().getCoins() + "";
        view.setCoinsText(coinsText);
        view.setNoFriendsText(Lang.get("socios", "buscar_exp"));
    }
    // endregion

    // ---------------------------------------------------------------------------------------------
    // region FACEBOOK FRIENDS FUNCTIONS
    private void updateFacebookFriends() {
        // Loading stays visible until the friends info arrives or the session error path hides it.
        view.showLoading();
        getFacebookFriends.execute(this);
    }
    // endregion

    // ---------------------------------------------------------------------------------------------
    // region GET FACEBOOK FRIENDS CALLBACK
    @Override
    public void onGetFacebookFriends(List<String> facebookFriendsIds) {
        // Second step of loading: the ids from the first request become the input of the info
        // request, with this presenter as receiver.
        getFriendsInfo.execute(facebookFriendsIds, this);
    }

    @Override
    public void onNotOpenedSessionError() {
        view.hideLoading();
        view.hideConnectedLayer();
        view.showUnconnectedLayer();
    }
    // endregion

    // ---------------------------------------------------------------------------------------------
    // region GET FRIENDS INFO CALLBACK
    @Override
    public void onGetFriendsInfo(List<FacebookFriend> friends) {
        this.friends = friends;
        view.refreshFriends(friends);
        view.hideLoading();

        // An empty result shows the no-friends text; any friend hides it.
        if (friends.size() > 0)
            view.hideNoFriendsText();
        else
            view.showNoFriendsText();
    }
    // endregion

    // ---------------------------------------------------------------------------------------------
    // region ADAPTER CALLBACK
    @Override
    public void onTeamProfileButtonClick(FacebookFriend facebookFriend) {
        view.launchTeamProfile(facebookFriend);
    }

    @Override
    public void onChallengeButtonClick(FacebookFriend facebookFriend) {
        // The level rule is checked on the client first; a failing rule leads to a confirmation
        // dialog instead of a request.
        if (hasEnoughLevel(UserManager.getInstance().getUser().getLevel(), facebookFriend.getLevel())) {
            view.showLoading();
            playMatch.execute(facebookFriend.getId(), facebookFriend.getServerRaw(), false, this);
        } else {
            view.showNotEnoughLevelDialog(facebookFriend, Lang.get("alertas", "ojo"), Lang.get("retos", "demasiada_diferencia_amigo"));
        }
    }

    @Override
    public void onNotEnoughLevelDialogConfirmButtonClick(FacebookFriend facebookFriend) {
        view.showLoading();
        // Confirming the dialog repeats the request with the skip flag set, so the server gets
        // no_checks=1.
        playMatch.execute(facebookFriend.getId(), facebookFriend.getServerRaw(), true, this);
    }
    // endregion

    // ---------------------------------------------------------------------------------------------
    // region PLAY MATCH CALLBACK
    @Override
    public void onPlayMatch(JSONObject jData) {
        view.hideLoading();
        view.launchMatchResult(jData);
    }
    // endregion

    // ---------------------------------------------------------------------------------------------
    // region CALLBACK
    @Override
    public void onSwipeRefresh() {
        // A pull-to-refresh reloads both steps, ids and then info.
        updateFacebookFriends();
    }

    @Override
    public void onFacebookButtonClick() {
        view.doFacebookLogin();
    }

    @Override
    public void onFacebookUserConnected() {
        // Runs the whole setup again so the connected layer replaces the unconnected one and the
        // list loads.
        initialize();
    }
    // endregion

    // ---------------------------------------------------------------------------------------------
    // region AUX FUNCTIONS
    private boolean hasEnoughLevel(int myLevel, int opponentLevel) {
        // The allowed gap grows with the player's own level only: 5 below 20, 10 from 20 to 39, 20
        // from 40 to 69 and 30 from 70 on.
        int range;

        if (myLevel < 20)
            range = 5;
        else if (myLevel >= 20 && myLevel < 40)
            range = 10;
        else if (myLevel >= 40 && myLevel < 70)
            range = 20;
        else
            range = 30;

        // Inclusive window around the opponent, e.g. myLevel 25 gives range 10, so opponent 30
        // passes (25 lies in 20..40) but opponent 38 fails (25 is below 28).
        return myLevel >= (opponentLevel - range) && myLevel <= (opponentLevel + range);
    }
    // endregion
}
