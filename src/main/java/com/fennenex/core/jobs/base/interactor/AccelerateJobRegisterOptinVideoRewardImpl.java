/*
 * Tells the server that a rewarded video was watched for a job. It sends every metric field plus a
 * hash built from the job id and the current user's id. execute stores the metric data, job id and
 * callback, then threadExecutor calls run on a worker thread. run builds the arguments and posts
 * them to "Advertisements/registerJobAccelRewardVideoWatched". It passes the raw reply to
 * updateData, and only then parses it and posts success to the main thread. A network, update or
 * parse failure ends the run with notifyOnConnectionError, and the callback's success method is
 * not called.
 */
package com.fennenex.core.jobs.base.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccelerateJobRegisterOptinVideoRewardImpl extends InteractorImpl implements AccelerateJobRegisterOptinVideoReward {
    private AccelerateJobRegisterOptinVideoReward.Callback callback;
    private MetricData metricData;
    private int jobId;

    @Override
    public void execute( MetricData metricData, AccelerateJobRegisterOptinVideoReward.Callback callback, int jobId ) {
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        this.jobId = jobId;

        threadExecutor.run( this );
    }

    @Override
    public void run() {
        String jsonResponse = null;
        Map<String, String> arguments = new HashMap<>();
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();

        // Reads metricData's toString text back with gson as a string-to-string map, so that text
        // must be a flat JSON object whose values fit String.
        Map<String, String> map = gson.fromJson(metricData.toString(), type);
        Iterator it = map.entrySet().iterator();

        // Each metric field becomes a request argument under the same key.
        while ( it.hasNext() ) {
            Map.Entry pair = ( Map.Entry ) it.next();

            arguments.put( ( String ) pair.getKey(), ( String ) pair.getValue() );
        }

        // The hash input is "<jobId>_<userId>": job 12 and user 345 give "12_345". That string
        // goes through Functions.encriptar_chorizo with the configured key, and any metric field
        // named "hash" is replaced here.
        arguments.put ( "hash", Functions.encriptar_chorizo( String.format("%s_%s", jobId, UserManager.getInstance().getUser().getId() ), Config.config_private_key_chorizo));

        try {
            jsonResponse = Connect.getInstance().execute( "Advertisements/registerJobAccelRewardVideoWatched", arguments );
        } catch ( IOException e ) {
            notifyOnConnectionError( e.getMessage() );

            return;
        }

        try {
            // Applied before the response is parsed below; a JSONException here ends the run
            // with a connection error.
            updateData( jsonResponse );
        } catch ( JSONException e ) {
            notifyOnConnectionError( e.getMessage() );

            return;
        }

        try {
            final JSONObject jsonObjectResponse = new JSONObject( jsonResponse );

            notifyStatusServerError( jsonObjectResponse );

            // Error responses stop here, reported only as the status error above.
            if ( ErrorManager.isError( jsonObjectResponse ) ) {
                return;
            }

            mainThread.post( new Runnable() {
                @Override
                public void run() {
                    callback.onAccelerateJobRegisterOptinVideoReward( jsonObjectResponse );
                }
            } );
        } catch ( JSONException e ) {
            // Unlike AccelerateJobImpl, a parse failure here posts no onError and is reported only
            // as a connection error.
            e.printStackTrace();

            notifyOnConnectionError( e.getMessage() );
        }
    }
}
