/*
 * Asks the server for in-game data on a set of Facebook friend ids and delivers the resulting
 * friends to a callback posted on mainThread. execute stores the ids and callback and passes the
 * object to threadExecutor, which is what later calls run. run joins the ids, calls
 * Social/getFriendsInfo, parses the reply into FacebookSocialEntity and, when it is not an error,
 * caches the friends in UserManager keyed by their in-game id before notifying. Any exception in
 * the request or parsing is reported through notifyOnConnectionError with its message.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import android.util.SparseArray;

import com.fennenex.connect.Connect;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookSocialEntity;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFriendsInfoImpl extends InteractorImpl implements GetFriendsInfo {
    private GetFriendsInfo.Callback callback;
    private List<String> facebookFriendsIds;

    @Override
    public void execute(List<String> facebookFriendsIds, GetFriendsInfo.Callback callback) {
        this.callback = callback;
        // The inherited callback field is given the same object as the typed one.
        super.callback = callback;
        this.facebookFriendsIds = facebookFriendsIds;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // Joins ids with commas and no trailing separator, e.g. ["a", "b", "c"] gives "a,b,c"; an
        // empty list gives "".
        String stringFacebookIds = "";
        for (String facebookId : facebookFriendsIds) {
            if (stringFacebookIds.length() > 0)
                stringFacebookIds += ",";
            stringFacebookIds += facebookId;
        }

        Map<String, String> params = new HashMap<>();
        params.put("lista_amigos", stringFacebookIds);

        try {
            String data = Connect.getInstance().execute("Social/getFriendsInfo", params);
            updateData(data);
            FacebookSocialEntity entity = gson.fromJson(data, FacebookSocialEntity.class);
            notifyStatusServerError(entity);

            if (!ErrorManager.isError(entity)) {
                List<FacebookFriend> friends = entity.getSocial().getFriends();

                SparseArray<FacebookFriend> facebookFriendSparseArray = new SparseArray<>();
                // Keyed by the in-game id, so two friends with the same id leave only the later
                // one in the array.
                for (FacebookFriend friend : friends)
                    facebookFriendSparseArray.put(friend.getId(), friend);
                // The cache is stored before the callback is posted, so the receiver can already
                // read it.
                UserManager.getInstance().setFacebookInGameFriends(facebookFriendSparseArray);

                notifyOnGetFriendsInfo(friends);
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetFriendsInfo(final List<FacebookFriend> friends) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetFriendsInfo(friends);
            }
        });
    }
}
