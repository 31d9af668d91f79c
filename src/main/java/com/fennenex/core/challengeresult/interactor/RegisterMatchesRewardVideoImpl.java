/*
 * Reports to the server, on a background thread, that the user watched a reward video after a
 * match. execute stores the metrics, callback and reward amount, then hands the object to
 * threadExecutor, which calls run. run builds the form, posts it, and on success delivers the
 * parsed JSON to the callback on the main thread. Network and parse failures go to
 * notifyOnConnectionError instead, and the success callback is then not called.
 */
package com.fennenex.core.challengeresult.interactor;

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

public class RegisterMatchesRewardVideoImpl extends InteractorImpl implements RegisterMatchesRewardVideo
{
    private RegisterMatchesRewardVideo.Callback callback;

    private MetricData metricData;
    private int reward;

    @Override
    public void execute(MetricData metricData, RegisterMatchesRewardVideo.Callback callback, int reward)
    {
        // The callback goes into both the base class field and this class's own typed field; run
        // uses the typed one for the success path.
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        this.reward = reward;

        // Returns before the request is made; all network work happens in run.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        HashMap<String, String> parameters = new HashMap<>();

        Type mapType = new TypeToken<HashMap<String, String>>(){}.getType();
        // The string form of metricData is parsed as a flat JSON object of string values, and each
        // pair is copied into the form parameters.
        Map<String, String> formValues = gson.fromJson(metricData.toString(), mapType);
        for (Map.Entry<String, String> entry : formValues.entrySet()) {
            parameters.put(entry.getKey(), entry.getValue());
        }
        // The signed value is the user id and the reward joined by an underscore, so user 42 with
        // reward 1000 gives "42_1000".
        String hash = String.format("%s_%s", UserManager.getInstance().getUser().getId(), reward);
        parameters.put("hash", Functions.encriptar_chorizo(hash, Config.config_private_key_chorizo));

        String response;
        try {
            response = Connect.getInstance().execute("Advertisements/registerMatchesRewardVideoWatched", parameters);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // updateData receives the raw response before it is checked for a server error status,
            // and a JSONException there ends the run.
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        final JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(response);
            notifyStatusServerError(jsonResponse);

            // notifyStatusServerError runs on every parsed response, and the success callback is
            // posted only when ErrorManager finds no error.
            if (!ErrorManager.isError(jsonResponse))
                mainThread.post(() -> callback.onRegisterMatchesRewardVideo(jsonResponse));
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
