/*
 * Fetches the last league match on a background thread and hands it to the caller on the main
 * thread. execute stores the round and callback and queues run. run posts the live flag, checks
 * the response status, writes the given round and a processed flag into the League object, and
 * then delivers the result. Any exception is reported as a connection error.
 */
package com.fennenex.core.league.leagueround.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.connect.EmptyEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLastMatchImpl extends InteractorImpl implements GetLastMatch {

    /**
     * Typed callback for the success path; the base class keeps the same object for its shared
     * error notifiers.
     */
    private GetLastMatch.Callback callback;
    private int currentRound;

    @Override
    public void execute(int currentRound, GetLastMatch.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.currentRound = currentRound;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {

            // updateData gets the raw response before the status is checked, so it sees error
            // responses too.
            String response = Connect.getInstance().execute("League/getLastMatch", obtainPost());
            updateData(response);

            EmptyEntity status = gson.fromJson(response, EmptyEntity.class);
            notifyStatusServerError(status);

            if (!ErrorManager.isError(status)) {

                JSONObject data = new JSONObject(response);
                // If the response has no League object, optJSONObject returns null and put throws,
                // so the catch reports it as a connection error.
                data.optJSONObject("League").put("current_round", currentRound);
                data.optJSONObject("League").put("has_been_processed", true);

                notifyOnGetLastMatchSuccess(data);

            }


        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private Map<String, String> obtainPost() {

        Map<String, String> params = new HashMap<>();
        // "1" during prime time, otherwise "0".
        params.put("live", LeaguesInfo.getInstance().isPrimeTime() ? "1" : "0");
        return params;
    }

    private void notifyOnGetLastMatchSuccess(final JSONObject data) {
        mainThread.post(() -> callback.onGetLastMatchSuccess(data));
    }

}
