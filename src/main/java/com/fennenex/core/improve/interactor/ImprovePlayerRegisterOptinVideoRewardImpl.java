/*
 * Registers a watched improvement reward video. execute stores its arguments in fields and hands
 * this object to threadExecutor, whose run sends them with a hash to the Advertisements endpoint.
 * Failures go to notifyOnConnectionError, and a reply that ErrorManager does not flag reaches the
 * callback through mainThread.
 */
package com.fennenex.core.improve.interactor;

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

/**
 * Sends the improve-player reward video registration with the metric data and a hash of
 * "userId_footballerId_level".
 */
public class ImprovePlayerRegisterOptinVideoRewardImpl extends InteractorImpl implements ImprovePlayerRegisterOptinVideoReward {

    private MetricData metricData;
    private ImprovePlayerRegisterOptinVideoReward.Callback callback;
    private int footballerId;
    private int footballerLevel;

    @Override
    public void execute(MetricData metricData, ImprovePlayerRegisterOptinVideoReward.Callback callback, int footballerId, int footballerLevel) {
        // Both are set: super.callback is the inherited Interactor.Callback field, while
        // this.callback keeps the typed one needed for onImprovePlayerRegisterOptinVideoReward.
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        this.footballerId = footballerId;
        this.footballerLevel = footballerLevel;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String response;
        Map<String, String> params = new HashMap<>();
        Type mapType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // gson reads metricData's string form as a flat JSON object of strings, and each pair
        // becomes a request parameter.
        Map<String, String> metricMap = gson.fromJson(metricData.toString(), mapType);
        for (Map.Entry<String, String> entry : metricMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        // For user 7, footballer 12 at level 3 this gives "7_12_3". It is put after the metric
        // pairs, so it replaces any metric key named hash.
        String hash = String.format("%s_%s_%s", UserManager.getInstance().getUser().getId(), footballerId, footballerLevel);
        params.put("hash", Functions.encriptar_chorizo(hash, Config.config_private_key_chorizo));

        try {
            response = Connect.getInstance().execute("Advertisements/registerImprovePlayerRewardVideoWatched", params);
        } catch (final IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            final JSONObject jData = new JSONObject(response);

            // Called for every parsed reply, even one that ErrorManager flags; only the callback
            // below is skipped for flagged replies.
            notifyStatusServerError(jData);

            if (!ErrorManager.isError(jData)) {
                mainThread.post(() -> callback.onImprovePlayerRegisterOptinVideoReward(jData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
