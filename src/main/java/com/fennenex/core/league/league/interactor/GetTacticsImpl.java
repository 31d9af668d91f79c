/*
 * Loads league tactics cache-first. A cached value is returned straight away; otherwise the
 * tactics are fetched from the server, saved into the cache and returned. run executes on the
 * worker thread queued by execute, and every success reaches the callback on the main thread. The
 * cache passed to execute is closed on every path once run is done with it.
 */
package com.fennenex.core.league.league.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.league.league.database.LeagueTacticsCache;
import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.core.league.league.model.LeagueTacticsEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;

public class GetTacticsImpl extends InteractorImpl implements GetTactics
{
    /**
     * Set by execute and used only inside run on the worker thread.
     */
    private LeagueTacticsCache leagueTacticsCache;
    private GetTactics.Callback callback;

    @Override
    public void execute(LeagueTacticsCache leagueTacticsCache, GetTactics.Callback callback)
    {
        super.callback   = callback;
        this.callback       = callback;
        this.leagueTacticsCache = leagueTacticsCache;

        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        LeagueTactics leagueTactics = leagueTacticsCache.getLeagueTactics();

        // A cache hit skips the network entirely.
        if(leagueTactics != null)
        {
            notifyOnGetTacticsSuccess(leagueTactics);
            // Closing happens after the callback is queued, not after it runs.
            leagueTacticsCache.close();
        }
        else
        {
            HashMap<String, String> params = new HashMap<String, String>();
            try
            {
                String response                 = Connect.getInstance().execute("League/getTacticsData", params);
                updateData(response);
                LeagueTacticsEntity entity      = gson.fromJson(response, LeagueTacticsEntity.class);

                notifyStatusServerError(entity);
                if(!ErrorManager.isError(entity))
                {
                    leagueTactics   = entity.getLeagueTactics();
                    // Saved before notifying, so the next call can take the cache branch.
                    leagueTacticsCache.saveLeagueTactics(leagueTactics);
                    notifyOnGetTacticsSuccess(leagueTactics);
                }
            }
            catch(Exception ex)
            {
                notifyOnConnectionError(ex.getMessage());
            }
            finally
            {
                // Closes the cache whether the request succeeded, returned an error entity or
                // threw.
                leagueTacticsCache.close();
            }
        }
    }

    private void notifyOnGetTacticsSuccess(final LeagueTactics leagueTactics)
    {
        mainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onGetTacticsSuccess(leagueTactics);
            }
        });
    }
}
