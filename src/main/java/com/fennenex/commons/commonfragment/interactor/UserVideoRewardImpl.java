/*
 * Grants free coins for a watched video. execute stores the location, amount, token, provider and
 * metrics, then queues itself on threadExecutor. run builds the hash, signature, provider and
 * metric parameters, calls Advertisements/collectFreeCoins and passes the reply to the base
 * updateData. When the reply is not an error, it posts onUserVideoRewarded on the main thread.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.MetricData;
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

public class UserVideoRewardImpl extends InteractorImpl implements UserVideoReward {

    private String provider;
    private int amount;
    private UserVideoReward.Callback callback;
    /**
     * Used only for the callback; run never sends it to the server.
     */
    private VideoLocation videoLocation;
    private String securityToken;
    private MetricData metricData;

    
    @Override
    public void execute(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricData metricData, UserVideoReward.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.videoLocation = videoLocation;
        this.amount = amount;
        this.securityToken = securityToken;
        this.provider = provider;
        this.metricData = metricData;
        threadExecutor.run(this);
    }

    
    @Override
    public void run() {
        // The amount is paired with the current second; for example, amount 20 at second 1000
        // gives "20_1000". That string goes through Functions.encriptar_chorizo with
        // Config.config_private_key_chorizo.
        long cod = System.currentTimeMillis() / 1000;
        String hash = String.format("%s_%s", amount, cod);
        hash = Functions.encriptar_chorizo(hash, Config.config_private_key_chorizo);
        // The token is bound to the hash with '#', and Functions.sha1Hash of the result is sent as
        // signature.
        String signature = String.format("%s#%s", hash, securityToken);
        Map<String, String> params = new HashMap<>();
        params.put("hash", hash);
        params.put("signature", Functions.sha1Hash(signature));
        params.put("provider", provider);

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Each metric entry is copied in after the fixed parameters, so a metric key named hash,
        // signature or provider would replace the computed value.
        HashMap<String, String> myMap = gson.fromJson(metricData.toString(), type);

        for (Map.Entry<String, String> entry : myMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        String result;
        try {
            result = Connect.getInstance().execute("Advertisements/collectFreeCoins", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // A JSONException while the base class processes the raw reply ends the run as a
            // connection error.
            updateData(result);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            notifyStatusServerError(jsonObject);
            // An error reply has its status reported above and gets no reward callback.
            if (!ErrorManager.isError(jsonObject)) {
                notifyOnUserVideoRewarded();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    //region private functions

    /**
     * Notify to callback that the user watched the video
     */
    private void notifyOnUserVideoRewarded() {
        // Runs on the main thread and passes back the requested location and amount unchanged.
        mainThread.post(() -> callback.onUserVideoRewarded(videoLocation, amount));
    }
    //endregion
}
