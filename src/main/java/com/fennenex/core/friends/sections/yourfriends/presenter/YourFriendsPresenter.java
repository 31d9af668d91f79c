/*
 * Presenter contract for the friends list; because it also extends the adapter's callback, row
 * actions and the screen's own events land on one object.
 */
package com.fennenex.core.friends.sections.yourfriends.presenter;

import com.fennenex.core.friends.sections.yourfriends.adapter.FacebookFriendsAdapter;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.presenter.BasePresenter;

public interface YourFriendsPresenter extends BasePresenter, FacebookFriendsAdapter.Callback {
    void onNotEnoughLevelDialogConfirmButtonClick(FacebookFriend facebookFriend);

    void onSwipeRefresh();

    void onFacebookButtonClick();

    void onFacebookUserConnected();
}
