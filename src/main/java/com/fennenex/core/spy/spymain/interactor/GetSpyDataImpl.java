/*
 * Loads the spy data for the current user on a background thread, either from a per-user cache or
 * from the server. execute stores the callback and round, opens the cache and hands this object to
 * the thread executor, which then calls run. run serves the cached copy when reload is not forced
 * and the cached round matches the league's next round; otherwise it requests fresh data, saves it
 * under the given round and posts it to the main thread. The cache is closed before run returns on
 * every path.
 */
package com.fennenex.core.spy.spymain.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.spy.spymain.model.LeagueSpyData;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.cachedatabase.SpyDataCache;
import com.fennenex.db.cachedatabase.SpyDataCacheImpl;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.util.HashMap;

public class GetSpyDataImpl extends InteractorImpl implements GetSpyData {
    /**
     * When true, run skips the cache check and always asks the server, but still saves the fresh
     * result.
     */
    private boolean hasToForceReload;
    private GetSpyData.Callback callback;
    private int currentRound;
    private SpyDataCache spyDataCache;

    public GetSpyDataImpl(boolean hasToForceReload) {
        this.hasToForceReload = hasToForceReload;
    }

    @Override
    public void execute(final int currentRound, GetSpyData.Callback callback) {
        // Stored on both the superclass field and the typed field; notifyOnGetSpyData calls
        // through the typed one.
        super.callback = callback;
        this.callback = callback;
        this.currentRound = currentRound;
        // The cache is keyed by the current user's id and is opened on the calling thread, before
        // the work moves to the executor.
        this.spyDataCache = new SpyDataCacheImpl(UserManager.getInstance().getUser().getId(), callback.getContext());
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        final SpyData spyData = spyDataCache.getSpyData();

        // The cache path returns before any network call, so cached data never triggers a save.
        if (!hasToForceReload && hasValidSpyData(spyData)) {
            notifyOnGetSpyData(spyData);
            spyDataCache.close();
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        try {
            final Connect connect = Connect.getInstance();
            final String result = connect.execute("League/getSpyData", params);
            updateData(result);
            final LeagueSpyData leagueSpyData = gson.fromJson(result, LeagueSpyData.class);
            notifyStatusServerError(leagueSpyData);
            // Only a response without an error is saved and delivered; on an error, onGetSpyData
            // is not called.
            if (!ErrorManager.isError(leagueSpyData)) {
                final SpyData newSpyData = leagueSpyData.getSpyData();
                spyDataCache.saveSpyData(newSpyData, currentRound);
                notifyOnGetSpyData(newSpyData);
            }
        } catch (final Exception e) {
            // Any failure in the request, parsing or saving ends here and is reported as a
            // connection error with the exception message.
            notifyOnConnectionError(e.getMessage());
        }
        spyDataCache.close();
    }

    private boolean hasValidSpyData(final SpyData spyData) {
        // Cached data counts as current only if it exists and was saved for the round the league
        // reports as next, e.g. cached round 12 with next round 13 forces a reload.
        return spyData != null && LeaguesInfo.getInstance().getNextRound() == spyDataCache.getRound();
    }

    private void notifyOnGetSpyData(final SpyData spyData) {
        // The callback is posted to the main thread because run executes on the executor's thread.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetSpyData(spyData);
            }
        });
    }
}
