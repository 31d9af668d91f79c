/*
 * The friends screen fragment and the view side of FriendsPresenterImpl. onActivityCreated places
 * the YourFriends child list, wires the add button and starts the presenter. The presenter then
 * calls back through FriendsView to set texts, load the banner, open the HelpReward layer, log in
 * to Facebook or confirm newly invited friends. The HelpReward callbacks either remove that layer
 * or open Facebook game requests, whose returned ids go to the presenter. A successful Facebook
 * login is reported to both the presenter and the child list.
 */
package com.fennenex.core.friends.host;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.friends.customviews.helpreward.HelpReward;
import com.fennenex.core.friends.host.presenter.FriendsPresenter;
import com.fennenex.core.friends.host.presenter.FriendsPresenterImpl;
import com.fennenex.core.friends.host.presenter.FriendsView;
import com.fennenex.core.friends.sections.yourfriends.YourFriends;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.data.Lang;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.view.FMBanner;

import java.util.List;

/**
 * Friends screen: the friends list (YourFriends) and the button to invite more Facebook friends,
 * which first shows what an invitation earns (HelpReward).
 */
public class Friends extends CommonFragment implements FriendsView, HelpReward.Callback {

    private FriendsPresenter presenter;
    private YourFriends yourFriends;

    public static Friends newInstance() {
        return new Friends();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friends, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        yourFriends = new YourFriends();
        // Replaces whatever is in friends_fl_your_friends with the new child, keeping a reference
        // so Facebook login can be forwarded to it.
        getChildFragmentManager().beginTransaction().replace(R.id.friends_fl_your_friends, yourFriends).commit();
        // The lambda reads presenter at click time, and the presenter is assigned on the next
        // line.
        getView().findViewById(R.id.friends_bt_add).setOnClickListener(v -> presenter.onAddFriendsButtonClick());
        presenter = new FriendsPresenterImpl();
        // The view is attached before initialize, so the presenter can call the view methods
        // during initialization.
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    public void onEventMainThread(UpdateBanner event) {
        // UpdateBanner events are forwarded to the presenter unchanged.
        presenter.onEventUpdateBanner();
    }

    @Override
    public void setSectionTitle(String title) {
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(title);
    }

    @Override
    public void setAddFriendsText(String text) {
        ((TextView) getView().findViewById(R.id.friends_bt_add)).setText(text);
    }

    @Override
    public void loadAd() {
        FMBanner banner = getView().findViewById(R.id.adview);
        // The layout may have no adview; in that case no ad is loaded.
        if (banner != null) banner.loadAd(AdLocation.FRIENDS_FANS);
    }

    @Override
    public void launchHelpReward(GiftItem giftItem) {
        // This fragment is passed twice, once as the layer's BaseView and once as its Callback, so
        // the layer's relayed calls and close or continue actions all return here.
        miInterfaz.setLayer(new HelpReward(getActivity(), this, this, giftItem));
    }

    @Override
    public void doFacebookLogin() {
        getFacebookManager().loginWithCallback(getActivity(), new FacebookManager.GenericCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Both the presenter and the YourFriends list are told of the new login.
                presenter.onFacebookUserConnected();
                yourFriends.onFacebookUserConnected();
            }

            // A failed login does nothing here and shows no message.
            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void showNewFriendsConfirmationDialog(String title, String message) {
        BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK button is given no click listener.
        builder.setOKButton(Lang.get("comun", "btn_aceptar"), null);
        builder.show();
    }

    @Override
    public void closeHelpReward() {
        // Matches the id HelpReward sets on itself, so this removes that layer.
        miInterfaz.removeLayerById(HelpReward.SAFE_LAYOUT_ID);
    }

    @Override
    public void addFacebookFriends() {
        getFacebookManager().addFacebookFriendsGameRequests(getActivity(), new FacebookManager.GenericCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> ids) {
                // The invited friends' ids go to the presenter; onError below ignores failures.
                presenter.onNewFriendsAdded(ids);
            }

            @Override
            public void onError() {
            }
        });
    }

    private FacebookManager getFacebookManager() {
        // The hosting activity must implement BaseBehavior, or this cast throws
        // ClassCastException.
        return ((BaseBehavior) getActivity()).getFacebookManager();
    }
}
