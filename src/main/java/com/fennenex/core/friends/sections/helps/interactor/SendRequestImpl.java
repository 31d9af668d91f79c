/*
 * Reports one help request on a worker thread. execute stores the request data and callback in
 * fields and hands this object to threadExecutor. run joins the friends' ids, posts them to
 * Social/sendRequest, passes the reply to updateData, and checks its status. Only a reply without
 * an error posts onSendRequestSuccess through mainThread. A server error ends after
 * notifyStatusServerError, and any exception inside the try goes to notifyOnConnectionError;
 * neither case calls back.
 */
package com.fennenex.core.friends.sections.helps.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server about a help request sent through Facebook, so the friends who accept it can
 * be rewarded. The friends' Facebook ids are sent comma-joined.
 */
public class SendRequestImpl extends InteractorImpl implements SendRequest {
    private SendRequest.Callback callback;
    private String requestId;
    private int helpType;
    private int packId;
    private List<FacebookFriend> facebookFriends;

    @Override
    public void execute(String requestId, int helpType, int packId, List<FacebookFriend> facebookFriends, SendRequest.Callback callback) {
        this.callback = callback;
        // Sets both the inherited callback and the typed copy that run uses for
        // onSendRequestSuccess.
        super.callback = callback;
        this.requestId = requestId;
        this.helpType = helpType;
        this.packId = packId;
        this.facebookFriends = facebookFriends;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // A comma is added only once the string is non-empty, so ids 11 and 22 become "11,22",
        // with no leading or trailing comma. An empty list sends lista_amigos with an empty value.
        String stringFacebookIds = "";
        for (FacebookFriend friend : facebookFriends) {
            if (stringFacebookIds.length() > 0)
                stringFacebookIds += ",";
            stringFacebookIds += friend.getFacebookId();
        }

        Map<String, String> params = new HashMap<>();
        params.put("id_request", requestId);
        params.put("tipo", helpType + "");
        params.put("id_pack", packId + "");
        params.put("lista_amigos", stringFacebookIds);

        try {
            String data = Connect.getInstance().execute("Social/sendRequest", params);
            updateData(data);
            // The reply is parsed a second time into a JSONObject for the status check. A reply
            // that is not valid JSON throws here and is caught below.
            JSONObject json = new JSONObject(data);
            notifyStatusServerError(json);

            // There is no failure callback; on a server error only notifyStatusServerError has
            // run.
            if (!ErrorManager.isError(json)) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSendRequestSuccess();
                    }
                });
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
