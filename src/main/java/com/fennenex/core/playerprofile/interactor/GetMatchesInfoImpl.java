/*
 * Fetches a player's match stats from the server on a background thread and reports them on the
 * main thread. execute stores the request in fields and hands this object to threadExecutor. run
 * sends Players/getPlayerInfo and passes the raw response to updateData. It then parses the
 * response with MatchesInfoParser unless ErrorManager flags it as an error. Server errors and any
 * thrown exception both go to notifyOnConnectionError.
 */
package com.fennenex.core.playerprofile.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playerprofile.model.MatchesInfoParser;
import com.fennenex.data.Data;
import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMatchesInfoImpl extends InteractorImpl implements GetMatchesInfo {

    /*
     *   ATTRIBUTES
     */
    private int playerId;
    private int planetId;
    private long lastUpdate;
    private GetMatchesInfo.Callback callback;


    /*
     *   CUSTOM METHODS
     */
    @Override
    public void execute(int playerId, int planetId, long lastUpdate, GetMatchesInfo.Callback callback) {
        this.playerId = playerId;
        this.planetId = planetId;
        this.lastUpdate = lastUpdate;
        // Sets the base-class callback as well as this typed one, which the success path uses.
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            // Numbers are sent as decimal strings; for example, planetId 7 becomes "7".
            params.put("id", playerId + "");
            params.put("id_planet", planetId + "");
            params.put("last_updated", lastUpdate + "");

            String response = Connect.getInstance().execute("Players/getPlayerInfo", params);
            // updateData gets the response before the error check, so it also runs for error
            // responses.
            updateData(response);

            JSONObject jResponse = new JSONObject(response);
            // On an error response, the text of the mensaje field is reported and no parsing
            // happens.
            if (!ErrorManager.isError(jResponse)) {
                MatchesInfoParser matchesInfoParser = new MatchesInfoParser(jResponse);
                final MatchesInfo matchesInfo = matchesInfoParser.obtainMatchesInfo();
                notifyOnGetMatchesSuccess(matchesInfo);
            } else
                notifyOnConnectionError(Data.getInstance(jResponse).getString("mensaje").toString());
        } catch (Exception e) {
            // Any exception, such as a network failure or malformed JSON, is reported with its
            // message, which can be null.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetMatchesSuccess(final MatchesInfo matchesInfo) {
        // The callback runs on the main thread and reads playerId from the field at that time.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetMatchesInfo(playerId, matchesInfo);
            }
        });
    }
}
