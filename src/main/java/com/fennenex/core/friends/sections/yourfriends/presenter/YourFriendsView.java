/*
 * Requests the friends presenter may make of its screen: layer and text visibility, texts, the
 * friend list, navigation to a team profile or match result, the not-enough-level confirmation,
 * and a Facebook login.
 */
package com.fennenex.core.friends.sections.yourfriends.presenter;

import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

import java.util.List;

public interface YourFriendsView extends BaseView {
    void showConnectedLayer();

    void hideConnectedLayer();

    void showUnconnectedLayer();

    void hideUnconnectedLayer();

    void setConnectWithFacebookText(String text);

    void setFacebookButtonText(String text);

    void setExtraCoinsText(String text);

    void setCoinsText(String text);

    void setNoFriendsText(String text);

    void showNoFriendsText();

    void hideNoFriendsText();

    void refreshFriends(List<FacebookFriend> friends);

    void launchTeamProfile(FacebookFriend facebookFriend);

    /**
     * The dialog is handed the friend so its confirmation can be reported back with it.
     */
    void showNotEnoughLevelDialog(FacebookFriend facebookFriend, String title, String message);

    void launchMatchResult(JSONObject jData);

    void doFacebookLogin();
}
