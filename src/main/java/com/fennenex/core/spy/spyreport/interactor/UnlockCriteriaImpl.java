/*
 * Sends an unlock request for one tactic option and stores the answer. execute keeps the option,
 * the spy data and the callback in fields, then hands this object to the thread executor, whose
 * run posts the option's name under "tipo" to League/unlockSpyCriteria. A reply that is not an
 * error has its report copied into the spy data, which is saved under the cache's current round
 * and posted to the callback on the main thread. Any exception goes to the connection-error path
 * instead.
 */
package com.fennenex.core.spy.spyreport.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.core.spy.spyreport.model.LeagueSpyReport;
import com.fennenex.db.cachedatabase.SpyDataCache;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;

/**
 * Sends the option to unlock; the report the server answers, with that option revealed, replaces
 * the spy data's one and is cached with the cached round.
 */
public class UnlockCriteriaImpl extends InteractorImpl implements UnlockCriteria {
    private final SpyDataCache cache;
    private UnlockCriteria.Callback callback;
    private OptionTacticType type;
    private SpyData spyData;

    public UnlockCriteriaImpl(SpyDataCache cache) {
        this.cache = cache;
    }

    @Override
    public void execute(OptionTacticType type, SpyData spyData, UnlockCriteria.Callback callback) {
        // The inherited callback field is set alongside the typed one; run calls the typed field
        // directly only for the success notice.
        super.callback = callback;
        this.callback = callback;
        this.type = type;
        this.spyData = spyData;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("tipo", type.name());
        try {
            final String result = Connect.getInstance().execute("League/unlockSpyCriteria", params);
            // updateData sees the raw reply before it is parsed or checked, so it runs for error
            // replies too.
            updateData(result);
            final LeagueSpyReport leagueSpyReport = gson.fromJson(result, LeagueSpyReport.class);
            // Every parsed reply goes through notifyStatusServerError; the block below runs only
            // when ErrorManager.isError says false.
            notifyStatusServerError(leagueSpyReport);
            if (!ErrorManager.isError(leagueSpyReport)) {
                spyData.setReport(leagueSpyReport.getReport());
                // The round passed is the one the cache already holds, so the updated spy data is
                // saved under that same round.
                cache.saveSpyData(spyData, cache.getRound());
                mainThread.post(() -> callback.onUnlockCriteriaSuccess(spyData));
            }
        } catch (final Exception e) {
            // Any exception, including a failed parse or cache save, reports its message as a
            // connection error, and no success callback follows.
            notifyOnConnectionError(e.getMessage());
        }
    }
}
