/*
 * Interactor contract returning the friends' Facebook ids, or onNotOpenedSessionError when no
 * usable session exists.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetFacebookFriends extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetFacebookFriends(List<String> facebookFriendsIds);
        void onNotOpenedSessionError();
    }

    void execute(GetFacebookFriends.Callback callback);
}
