/*
 * Fetches pre-match data for a league match on a background thread and returns the raw JSON on the
 * main thread. execute stores the match, round and callback, then schedules run on the thread
 * executor. run posts the form from obtainPost, stops on a server error status, and reports any
 * exception as a connection error.
 */
package com.fennenex.core.livematch.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.connect.EmptyEntity;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.league.league.model.leaguedata.MatchUser;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPreMatchImpl extends InteractorImpl implements GetPreMatch {

    private GetPreMatch.Callback callback;
    private int currentRound;
    private LeagueMatch leagueMatch;

    @Override
    public void execute(int nextRound, LeagueMatch leagueMatch, GetPreMatch.Callback callback) {
        // The superclass keeps its own callback field, so both are set before the executor runs.
        super.callback = callback;
        this.leagueMatch = leagueMatch;
        this.callback = callback;
        // The round is not sent to the server; it is only passed back with the success result.
        this.currentRound = nextRound;
        this.threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            String json = Connect.getInstance().execute("League/getPreMatch", obtainPost());
            updateData(json);
            EmptyEntity emptyEntity = gson.fromJson(json, EmptyEntity.class);
            notifyStatusServerError(emptyEntity);
            // A reply that parses but carries an error status stops here, so the callback only
            // receives replies ErrorManager accepts.
            if (!ErrorManager.isError(emptyEntity)) {
                notifyOnGetLastMatchSuccess(new JSONObject(json));
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private Map<String, String> obtainPost() {
        Map<String, String> post = new HashMap<>();
        // The logged-in user's id decides which side is "me". With home id 7, away id 9 and user
        // 9, isHomeUserMe is false: my franchise and server come from the away user, the rival is
        // the home user, and local is sent as "0".
        boolean isHomeUserMe = leagueMatch.getHomeUser().getId() == UserManager.getInstance().getUser().getId();
        MatchUser userMatchMe;
        MatchUser userMatchRival;
        if (isHomeUserMe) {
            userMatchMe = leagueMatch.getHomeUser();
            userMatchRival = leagueMatch.getAwayUser();
        } else {
            userMatchMe = leagueMatch.getAwayUser();
            userMatchRival = leagueMatch.getHomeUser();
        }

        post.put("franquicia", userMatchMe.getFranchiseId() + "");
        post.put("id_planet", UserManager.getInstance().getUser().getPlanetId() + "");
        post.put("id", UserManager.getInstance().getUser().getId() + "");
        post.put("server", userMatchMe.getServer());
        post.put("id_rival", userMatchRival.getId() + "");
        post.put("server_rival", userMatchRival.getServer() + "");
        post.put("local", isHomeUserMe ? "1" : "0");
        post.put("proyecto", "FM5");
        post.put("name_rival", userMatchRival.getName());
        post.put("team_rival", userMatchRival.getFranchiseId() + "");

        return post;
    }

    private void notifyOnGetLastMatchSuccess(final JSONObject jsonObject) {
        // The callback is posted so it runs on the main thread, not the executor thread.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetPreMatchSuccess(jsonObject, currentRound);
            }
        });
    }
}
