/*
 * Starts a challenge match against one opponent and delivers the server's JSON reply to a callback
 * posted on mainThread. execute stores the opponent id, server, skip flag and callback, then
 * passes the object to threadExecutor, which later calls run. run builds the lanzar_reto request
 * for Matches/playMatch, parses the reply as a JSONObject and notifies only when ErrorManager
 * finds no error in it. Request failures and unparseable replies both end in
 * notifyOnConnectionError.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayMatchImpl extends InteractorImpl implements PlayMatch {
    private PlayMatch.Callback callback;
    private int opponentId;
    private String opponentServer;
    private boolean hasToSkipLevelCheck;

    @Override
    public void execute(int opponentId, String opponentServer, boolean hasToSkipLevelCheck, PlayMatch.Callback callback) {
        this.callback = callback;
        super.callback = callback;
        this.opponentId = opponentId;
        this.opponentServer = opponentServer;
        this.hasToSkipLevelCheck = hasToSkipLevelCheck;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("op", "lanzar_reto");
        // The int id is turned into its decimal string, e.g. 1234 becomes "1234".
        params.put("rival", opponentId + "");
        params.put("servidor", opponentServer);

        // The no_checks flag is only sent when the caller asked to skip the level check; otherwise
        // the key is absent.
        if (hasToSkipLevelCheck)
            params.put("no_checks", "1");

        try {
            String data = Connect.getInstance().execute("Matches/playMatch", params);
            updateData(data);
            JSONObject jData = new JSONObject(data);

            notifyStatusServerError(jData);
            if (!ErrorManager.isError(jData)) {
                notifyOnPlayMatch(jData);
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnPlayMatch(final JSONObject jData) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onPlayMatch(jData);
            }
        });
    }
}
