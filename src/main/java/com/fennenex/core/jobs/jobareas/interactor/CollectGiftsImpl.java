/*
 * Sends the ids of the selected job areas to "Jobs/promoteJob", rebuilds the job list from the
 * reply and gives it to the callback on the main thread. execute stores the areas and callback,
 * then threadExecutor calls run on a worker thread. The reply first goes through updateData. If
 * ErrorManager does not flag it, its "Jobs" → "jobs" array becomes a JobsManager, and
 * updateJobsPlayers sets each job's lock and substitutions before delivery. A flagged reply is
 * reported with its "mensaje" text through notifyOnConnectionError, as is any exception thrown
 * along the way.
 */
package com.fennenex.core.jobs.jobareas.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.jobs.base.interactor.JobBaseInteractorImpl;
import com.fennenex.core.jobs.jobselector.model.JobArea;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectGiftsImpl extends JobBaseInteractorImpl implements CollectGifts{

    private CollectGifts.Callback callback;
    private List<JobArea> areas;

    @Override
    public void run() {
        HashMap<String, String> arguments = new HashMap<>();

        arguments.put( "areas", getFormattedAreas() );

        String jsonResponse;

        try {
            jsonResponse = Connect.getInstance().execute( "Jobs/promoteJob", arguments );
            updateData( jsonResponse );

            final JSONObject jsonObject = new JSONObject( jsonResponse );

            if ( !ErrorManager.isError( jsonObject ) ) {
                final Data data = Data.getInstance( jsonObject );
                final Data jobsDara = data.getJSONObject( "Jobs" );
                final JSONArray jsonJobs = jobsDara.getJSONArray( "jobs" ).toJSONArray();
                final JobsManager jobs = new JobsManager( jsonJobs );

                updateJobsPlayers( jobs );
                notifyCollectedGifts( jobs );
            } else {
                notifyOnConnectionError( Data.getInstance( jsonObject ).getString( "mensaje" ).toString() );

                return;
            }
        } catch ( Exception e ) {
            notifyOnConnectionError( e.getMessage() );

            return;
        }
    }

    /**
     * Keeps only selected areas, in list order. If ids 3 and 8 are selected and 5 is not, the
     * array holds 3 then 8. With nothing selected the request carries an empty array.
     */
    private String getFormattedAreas() {
        JSONArray jsonArrayAreas = new JSONArray();

        for ( JobArea area : areas ) {
            if ( !area.isSelected() ) {
                continue;
            }

            jsonArrayAreas.put( area.getId() );
        }

        return jsonArrayAreas.toString();
    }

    private void notifyCollectedGifts( final JobsManager jobsManager ) {
        mainThread.post( new Runnable() {
            @Override
            public void run() {
                callback.onCollectedGifts( jobsManager );
            }
        } );
    }

    /**
     * The areas must be stored before threadExecutor.run, because run reads them through
     * getFormattedAreas.
     */
    @Override
    public void execute( List<JobArea> areas, CollectGifts.Callback callback ) {
        super.callback = callback;
        this.callback = callback;
        this.areas = areas;

        threadExecutor.run( this );
    }
}
