/*
 * Sends the server the list of Facebook ids to invite, joined into one comma-separated friend_list
 * parameter. execute stores the ids and hands the object to threadExecutor, which later calls run;
 * the response body is not read, and only an exception is reported, through
 * notifyOnConnectionError.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteFriendsImpl extends InteractorImpl implements InviteFriends {
    private List<String> facebookIds;

    @Override
    public void execute(List<String> facebookIds) {
        this.facebookIds = facebookIds;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String stringFacebookIds = "";
        // Same joining as for the friends info request: ["a", "b"] gives "a,b".
        for (String facebookId : facebookIds) {
            if (stringFacebookIds.length() > 0)
                stringFacebookIds += ",";
            stringFacebookIds += facebookId;
        }

        Map<String, String> params = new HashMap<>();
        params.put("friend_list", stringFacebookIds);

        try {
            Connect.getInstance().execute("Social/inviteFriends", params);
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
