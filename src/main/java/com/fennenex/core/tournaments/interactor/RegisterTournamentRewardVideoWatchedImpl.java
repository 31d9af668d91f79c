/*
 * Registers a tournament reward video as watched with the server and reports the result through a
 * callback. execute stores the metric data, tournament id and callback in fields, then hands this
 * object to threadExecutor. run then builds a form from the JSON form of metricData plus a "hash"
 * entry, and sends it to "Advertisements/registerTournamentRewardVideoWatched" through Connect.
 * Network and JSON failures go to notifyOnConnectionError, and a reply that ErrorManager does not
 * flag as an error is posted to the main thread.
 */
package com.fennenex.core.tournaments.interactor;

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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTournamentRewardVideoWatchedImpl extends InteractorImpl implements RegisterTournamentRewardVideoWatched {

    private MetricData metricData;
    private String tournamentId;
    private RegisterTournamentRewardVideoWatched.Callback callback;

    @Override
    public void execute(MetricData metricData, RegisterTournamentRewardVideoWatched.Callback callback, String tournamentId) {
        // The same callback goes into the inherited field and into this class's typed field; run
        // posts success only through the typed one.
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        this.tournamentId = tournamentId;
        // Every field must be set before this call, because run reads them on the executor.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String response;

        Map<String, String> orderForm = new HashMap<>();
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // metricData.toString() is parsed as a JSON object whose values are read as strings; each
        // of its keys is copied into the form.
        Map<String, String> information = gson.fromJson(metricData.toString(), type);
        for (Map.Entry<String, String> entry : information.entrySet()) {
            orderForm.put(entry.getKey(), entry.getValue());
        }
        // Functions.encriptar_chorizo hashes tournamentId and the current user's id joined by an
        // underscore, with the configured key; tournament "t7" and user 42 give "t7_42".
        orderForm.put("hash", Functions.encriptar_chorizo(String.format("%s_%s", tournamentId, UserManager.getInstance().getUser().getId()), Config.config_private_key_chorizo));

        try {
            response = Connect.getInstance().execute("Advertisements/registerTournamentRewardVideoWatched", orderForm);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        try {
            // The inherited updateData sees the raw reply first; a JSONException from it ends the
            // run before the callback.
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
            // notifyStatusServerError sees every parsed reply, error or not.
            notifyStatusServerError(responseObject);
            if (!ErrorManager.isError(responseObject)) {
                mainThread.post(() -> callback.onRegisterTournamentRewardVideoWatched(responseObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
