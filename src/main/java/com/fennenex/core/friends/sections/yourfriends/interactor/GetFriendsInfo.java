/*
 * Contract that turns a list of Facebook ids into FacebookFriend records with their game data,
 * delivered as one list through onGetFriendsInfo.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetFriendsInfo extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetFriendsInfo(List<FacebookFriend> friends);
    }

    void execute(List<String> facebookFriendsIds, GetFriendsInfo.Callback callback);
}
