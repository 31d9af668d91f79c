/*
 * Fetches the ranking on a background thread and hands the result back on the main thread. execute
 * stores the callback and schedules run on threadExecutor. run posts to "Ranking/getData" with no
 * parameters and passes the raw JSON to updateData. It then parses the JSON with Gson into a
 * RankingEntity and reports its server status. The callback gets the ranking only when
 * ErrorManager finds no error in the JSON. Any exception is turned into a connection error that
 * carries its message.
 */
package com.fennenex.core.ranking.main.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.ranking.main.model.RankingData;
import com.fennenex.core.ranking.main.model.RankingEntity;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class GetRankingImpl extends InteractorImpl implements GetRanking {

    private GetRanking.Callback callback;

    @Override
    public void execute(GetRanking.Callback callback) {
        // Both callback fields are set before run is scheduled, because run may start on another
        // thread at once and the inherited notify methods read the superclass field.
        super.callback = callback;
        this.callback = callback;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> params = new HashMap<>();
            String json = Connect.getInstance().execute("Ranking/getData", params);
            updateData(json);

            RankingEntity entity = new Gson().fromJson(json, RankingEntity.class);
            notifyStatusServerError(entity);

            // ErrorManager.check returning true means the JSON carries an error, so onGetRanking
            // is skipped.
            if (!ErrorManager.getInstance().check(new JSONObject(json)))
                notifyOnGetRankingSuccess(entity.getRankingData());
        } catch (Exception exception) {
            notifyOnConnectionError(exception.getMessage());
        }
    }

    private void notifyOnGetRankingSuccess(final RankingData rankingData) {
        // The callback is posted to mainThread, so onGetRanking always runs on the main thread and
        // not on the executor thread.
        mainThread.post(() -> callback.onGetRanking(rankingData));
    }

}
