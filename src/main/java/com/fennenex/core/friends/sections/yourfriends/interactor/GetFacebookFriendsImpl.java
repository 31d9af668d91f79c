/*
 * execute records the callback and runs this interactor on the thread executor; run checks the
 * token, blocks on the friends request, and posts exactly one result to the main thread through
 * mainThread.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.fennenex.executor.InteractorImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the ids of the user's Facebook friends that also play, through the Graph API on the
 * executor thread (a failed request gives an empty list). Without an open Facebook session it
 * reports onNotOpenedSessionError.
 */
public class GetFacebookFriendsImpl extends InteractorImpl implements GetFacebookFriends {
    private GetFacebookFriends.Callback callback;

    @Override
    public void execute(GetFacebookFriends.Callback callback) {
        this.callback = callback;
        // The base class keeps its own callback reference, so it is set too.
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts the same as no token.
        if (accessToken == null || accessToken.isExpired()) {
            notifyOnNotOpenedSessionError();
            return;
        }

        // Filled from the request callback; it is handed on only after executeAndWait has returned
        // on this worker thread.
        final List<String> facebookFriendsIds = new ArrayList<>();
        GraphRequest.newMyFriendsRequest(accessToken, (friends, response) -> {
            // A null array, such as from a failed request, leaves the list empty.
            if (friends == null) return;
            for (int i = 0; i < friends.length(); i++) {
                JSONObject friend = friends.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (friend != null)
                    facebookFriendsIds.add(friend.optString("id"));
            }
        }).executeAndWait();

        notifyOnGetFacebookFriends(facebookFriendsIds);
    }

    private void notifyOnGetFacebookFriends(final List<String> facebookFriendsIds) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetFacebookFriends(facebookFriendsIds);
            }
        });
    }

    private void notifyOnNotOpenedSessionError() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotOpenedSessionError();
            }
        });
    }
}
