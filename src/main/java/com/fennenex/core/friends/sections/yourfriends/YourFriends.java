/*
 * Fragment acting as the passive view of the friends list: user actions go to the presenter, and
 * the presenter answers through the YourFriendsView methods here. onActivityCreated wires the
 * recycler, the pull-to-refresh and the Facebook button to the presenter, then registers itself as
 * the presenter's view and starts it. Each layer or text change touches one view. Navigation swaps
 * fragments through miInterfaz, and a match result travels through DataHolder rather than the
 * fragment arguments. A login started here, or one reported from outside through
 * onFacebookUserConnected, ends in the same presenter call.
 */
package com.fennenex.core.friends.sections.yourfriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.friends.sections.yourfriends.adapter.FacebookFriendsAdapter;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.friends.sections.yourfriends.presenter.YourFriendsPresenter;
import com.fennenex.core.friends.sections.yourfriends.presenter.YourFriendsPresenterImpl;
import com.fennenex.core.friends.sections.yourfriends.presenter.YourFriendsView;
import com.fennenex.data.Lang;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.DataHolder;

import org.json.JSONObject;

import java.util.List;

/**
 * The friends list of the friends screen: the Facebook friends who play, each with a challenge
 * (Matches/playMatch) and a link to their team; without a Facebook session it offers to connect.
 */
public class YourFriends extends CommonFragment implements YourFriendsView {

    /**
     * Lookup helper over the inflated root; it is built in onActivityCreated, so the view
     * callbacks below assume the presenter calls them only after that.
     */
    private Views vw;
    private YourFriendsPresenter presenter;
    private FacebookFriendsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.your_friends, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        // A new presenter each time the activity is created; the adapter below receives it as its
        // row callback, which YourFriendsPresenter allows by extending
        // FacebookFriendsAdapter.Callback.
        presenter = new YourFriendsPresenterImpl();
        RecyclerView recyclerView = (RecyclerView) vw.get(R.id.your_friends_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The avatar size is resolved to pixels once here and handed to the adapter.
        adapter = new FacebookFriendsAdapter(presenter, getResources().getDimensionPixelSize(R.dimen.more_friend_avatar));
        recyclerView.setAdapter(adapter);
        ((SwipeRefreshLayout) vw.get(R.id.your_friends_srl)).setOnRefreshListener(() -> presenter.onSwipeRefresh());
        vw.get(R.id.your_friends_bt_facebook).setOnClickListener(v -> presenter.onFacebookButtonClick());
        // setView must precede initialize, since initialize may already call back into this view.
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    /**
     * Public and outside YourFriendsView, so code beyond this fragment can report a Facebook login
     * made elsewhere; it reaches the same presenter call as a successful doFacebookLogin.
     */
    public void onFacebookUserConnected() {
        presenter.onFacebookUserConnected();
    }

    @Override
    public void hideLoading() {
        // Besides the shared loading indicator, the pull-to-refresh spinner is stopped, otherwise
        // a refresh started by swiping would keep spinning after the data arrives.
        super.hideLoading();
        ((SwipeRefreshLayout) vw.get(R.id.your_friends_srl)).setRefreshing(false);
    }

    /**
     * Each show or hide call changes one layer only, so switching between connected and
     * unconnected takes both a hide and a show from the presenter.
     */
    @Override public void showConnectedLayer() { vw.get(R.id.your_friends_ll_connected).setVisibility(View.VISIBLE); }

    @Override public void hideConnectedLayer() { vw.get(R.id.your_friends_ll_connected).setVisibility(View.GONE); }

    @Override public void showUnconnectedLayer() { vw.get(R.id.your_friends_ll_unconnected).setVisibility(View.VISIBLE); }

    @Override public void hideUnconnectedLayer() { vw.get(R.id.your_friends_ll_unconnected).setVisibility(View.GONE); }

    @Override public void setConnectWithFacebookText(String text) { ((TextView) vw.get(R.id.your_friends_tv_connect)).setText(text); }

    @Override public void setFacebookButtonText(String text) { ((TextView) vw.get(R.id.your_friends_bt_facebook)).setText(text); }

    @Override public void setExtraCoinsText(String text) { ((TextView) vw.get(R.id.your_friends_tv_extra_coins)).setText(text); }

    @Override public void setCoinsText(String text) { ((TextView) vw.get(R.id.your_friends_tv_coins)).setText(text); }

    @Override public void setNoFriendsText(String text) { ((TextView) vw.get(R.id.your_friends_tv_no_friends)).setText(text); }

    @Override public void showNoFriendsText() { vw.get(R.id.your_friends_tv_no_friends).setVisibility(View.VISIBLE); }

    @Override public void hideNoFriendsText() { vw.get(R.id.your_friends_tv_no_friends).setVisibility(View.GONE); }

    @Override
    public void refreshFriends(List<FacebookFriend> friends) {
        adapter.refreshFriends(friends);
    }

    @Override
    public void launchTeamProfile(FacebookFriend facebookFriend) {
        // The team profile opens as a rival's, identified by franchise id, team id and the
        // friend's raw server value; the keys are passed exactly as written here.
        FichaEquipo fichaEquipo = new FichaEquipo();
        Bundle args = new Bundle();
        args.putBoolean("rival", true);
        args.putInt("id_franquicia", facebookFriend.getFranchiseId());
        args.putInt("id", facebookFriend.getId());
        args.putString("server", facebookFriend.getServerRaw());
        fichaEquipo.setArguments(args);
        miInterfaz.cambiarDeFragment(fichaEquipo);
    }

    @Override
    public void showNotEnoughLevelDialog(FacebookFriend facebookFriend, String title, String message) {
        // Confirming dismisses the dialog first, then asks the presenter to go ahead with this
        // friend; Cancel carries no listener of its own.
        BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOKButton(Lang.get("retos", "retar"), v -> {
            builder.dismiss();
            presenter.onNotEnoughLevelDialogConfirmButtonClick(facebookFriend);
        });
        builder.setCancelButton(Lang.get("comun", "btn_cancelar"), null);
        builder.show();
    }

    @Override
    public void launchMatchResult(JSONObject jData) {
        RetosResultado retosResultado = new RetosResultado();
        // The result JSON is stored as a string in the DataHolder singleton under this key, not in
        // the arguments, which stay an empty Bundle.
        DataHolder.INSTANCE.setData("key_retos_resultado", jData.toString());
        retosResultado.setArguments(new Bundle());
        miInterfaz.cambiarDeFragment(retosResultado);
    }

    @Override
    public void doFacebookLogin() {
        ((BaseBehavior) getActivity()).getFacebookManager().loginWithCallback(getActivity(), new FacebookManager.GenericCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                presenter.onFacebookUserConnected();
            }

            @Override
            public void onError() {
            }
        });
    }
}
