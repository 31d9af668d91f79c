// Stand-in for the Facebook SDK (see AccessToken): the /me request answers with the local test
// user's profile, or with null when nobody is signed in; the /me/friends request answers with an
// empty list, as the local test user has no friends.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A request to the Facebook Graph API. */
public class GraphRequest {

    public static final String TEST_USER_NAME = "Test User";
    public static final String TEST_USER_EMAIL = "test.user@example.com";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private final GraphJSONArrayCallback arrayCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback,
                         GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.callback = callback;
        this.arrayCallback = arrayCallback;
    }

    /** A request for the profile of the token's user. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    /** A request for the token's user's friends who also use the app. */
    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /** Delivers the answer on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> deliver(new GraphResponse()));
    }

    /** Delivers the answer on the calling thread and returns it. */
    public GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse();
        deliver(response);
        return response;
    }

    private void deliver(GraphResponse response) {
        if (callback != null) {
            callback.onCompleted(profile(), response);
        } else {
            arrayCallback.onCompleted(new JSONArray(), response);
        }
    }

    private JSONObject profile() {
        if (accessToken == null) return null;
        try {
            JSONObject profile = new JSONObject();
            profile.put("id", accessToken.getUserId());
            profile.put("name", TEST_USER_NAME);
            profile.put("email", TEST_USER_EMAIL);
            return profile;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
