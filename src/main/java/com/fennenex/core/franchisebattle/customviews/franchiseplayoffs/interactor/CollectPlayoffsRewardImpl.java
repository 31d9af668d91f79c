/*
 * Collects the playoffs reward off the main thread. execute stores the callback and hands this
 * object to the thread executor, whose run sends the request and passes the reply to the shared
 * base handlers. When ErrorManager finds no error, run marks the reward as taken in Liga and posts
 * success to the main thread.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectPlayoffsRewardImpl extends InteractorImpl implements CollectPlayoffsReward {

    private CollectPlayoffsReward.Callback callback;

    @Override
    public void execute(CollectPlayoffsReward.Callback callback) {
        super.callback = callback;
        this.callback = callback;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("op", "recoge_premio_playoffs");

            String responseServerJson = Connect.getInstance().execute("league.php", params);
            updateData(responseServerJson);
            JSONObject obJson = new JSONObject(responseServerJson);
            notifyStatusServerError(obJson);

            if (!ErrorManager.getInstance().check(obJson)) {
                // The flag is cleared before the success post, so the presenter's refresh already
                // sees no reward.
                Liga.getInstance().setPlayoffsRewardAvailable(false);
                notifyCollectPlayoffsRewardSuccess();
            }

        } catch (Exception e) {
            // Any exception, from the request or from the JSON parse, is reported as a connection
            // error with its message.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyCollectPlayoffsRewardSuccess() {
        mainThread.post(() -> callback.onCollectPlayoffsRewardSuccess());
    }
}
