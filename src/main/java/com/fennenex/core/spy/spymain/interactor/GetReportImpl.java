/*
 * Requests a report through League/getSpyReport for the given rival and round, caches the returned
 * SpyData under that round and passes it to onGetReport. execute keeps the arguments and opens the
 * cache before handing this object to threadExecutor.run; run then does the request and closes the
 * cache.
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

import java.util.HashMap;

/**
 * Asks the server for a report on the rival; the spy data it answers (the report and the
 * countdown to the next one) is cached with the round.
 */
public class GetReportImpl extends InteractorImpl implements GetReport {
    private GetReport.Callback callback;
    private int rivalId;
    private int currentRound;
    private SpyDataCache spyDataCache;

    @Override
    public void execute(int rivalId, int currentRound, GetReport.Callback callback) {
        // The base class field and this class's field hold the same callback; the typed one gives
        // run access to onGetReport.
        super.callback = callback;
        this.callback = callback;
        this.rivalId = rivalId;
        this.currentRound = currentRound;
        // getUser() must return a user here, or this line throws; the cache opened now is closed
        // at the end of run.
        this.spyDataCache = new SpyDataCacheImpl(UserManager.getInstance().getUser().getId(), callback.getContext());
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        final HashMap<String, String> params = new HashMap<>();
        // Example: rivalId 7 and round 12 send id_rival "7" and jornada "12", both as strings.
        params.put("id_rival", String.valueOf(rivalId));
        params.put("jornada", String.valueOf(currentRound));
        try {
            final String result = Connect.getInstance().execute("League/getSpyReport", params);
            updateData(result);
            final LeagueSpyData leagueSpyData = gson.fromJson(result, LeagueSpyData.class);
            notifyStatusServerError(leagueSpyData);
            // A reply that ErrorManager flags goes only to notifyStatusServerError: nothing is
            // cached and onGetReport is not called.
            if (!ErrorManager.isError(leagueSpyData)) {
                final SpyData spyData = leagueSpyData.getSpyData();
                spyDataCache.saveSpyData(spyData, currentRound);
                mainThread.post(() -> callback.onGetReport(spyData));
            }
        } catch (final Exception e) {
            // Exceptions from the request, the parsing and the cache write all end here.
            notifyOnConnectionError(e.getMessage());
        }
        // Reached after success and after a caught exception alike.
        spyDataCache.close();
    }
}
