/*
 * Asks League/skipSpyCountdown to skip the wait for the given round. When the reply is not an
 * error, it sets the given SpyData's countdown to 0, caches it under that round and returns it
 * through onSkipCountdown. execute keeps the arguments and opens the cache; run does the request
 * and closes the cache.
 */
package com.fennenex.core.spy.spymain.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.cachedatabase.SpyDataCache;
import com.fennenex.db.cachedatabase.SpyDataCacheImpl;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;

/**
 * Ends the countdown of the given spy data once the server has taken the skip cost, and caches
 * it with the round.
 */
public class SkipCountdownImpl extends InteractorImpl implements SkipCountdown {
    private SkipCountdown.Callback callback;
    private SpyData spyData;
    private int currentRound;
    private SpyDataCache spyDataCache;

    @Override
    public void execute(SpyData spyData, int currentRound, SkipCountdown.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.spyData = spyData;
        this.currentRound = currentRound;
        this.spyDataCache = new SpyDataCacheImpl(UserManager.getInstance().getUser().getId(), callback.getContext());
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        final HashMap<String, String> params = new HashMap<>();
        // Only the round is sent; the SpyData itself never goes to the server.
        params.put("jornada", String.valueOf(currentRound));
        try {
            final String result = Connect.getInstance().execute("League/skipSpyCountdown", params);
            updateData(result);
            // Only the envelope is read; the new state is built locally below.
            final ServerResponse response = gson.fromJson(result, ServerResponse.class);
            notifyStatusServerError(response);
            if (!ErrorManager.isError(response)) {
                // The caller's SpyData object is changed in place, and only after the server has
                // accepted the skip. On an error or an exception its countdown stays as it was.
                spyData.setCountdown(0);
                spyDataCache.saveSpyData(spyData, currentRound);
                mainThread.post(() -> callback.onSkipCountdown(spyData));
            }
        } catch (final Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
        // Closes the cache on both the success path and the caught-exception path.
        spyDataCache.close();
    }
}
