/*
 * Claims free energy on a background thread after a rewarded video. execute stores its arguments
 * and hands this object to threadExecutor. run signs the amount, posts it with the metrics fields
 * and applies the response through updateData. It then reports a connection error, the server
 * status, or success on the main thread.
 */
package com.fennenex.core.dialogs.interactor;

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

public class CollectFreeEnergyOptinVideoRewardImpl extends InteractorImpl
        implements CollectFreeEnergyOptinVideoReward {

    private MetricData metricData;
    private CollectFreeEnergyOptinVideoReward.Callback callback;
    private int amount;
    private String securityToken;
    private String provider;

    @Override
    public void execute(MetricData data, CollectFreeEnergyOptinVideoReward.Callback callback, int amount, String metricsToken, String adsProvider) {
        // The inherited callback field is set as well as this typed one; notifyOnUserVideoRewarded
        // uses the typed copy.
        super.callback = callback;
        this.callback = callback;
        this.metricData = data;
        this.amount = amount;
        this.securityToken = metricsToken;
        this.provider = adsProvider;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        long timestampSeconds = System.currentTimeMillis() / 1000;
        // The hash input joins amount and seconds; for example, amount 3 at second 1000 gives
        // 3_1000, which Functions.encriptar_chorizo processes with
        // Config.config_private_key_chorizo.
        String hash = Functions.encriptar_chorizo(String.format("%s_%s", String.valueOf(amount), String.valueOf(timestampSeconds)),
                Config.config_private_key_chorizo);
        // The signature is the SHA-1 of the hash, a # and the token given to execute.
        String signatureSource = String.format("%s#%s", hash, securityToken);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("hash", hash);
        parameters.put("signature", Functions.sha1Hash(signatureSource));
        parameters.put("provider", provider);

        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // MetricData's string form is parsed as a JSON object of string values; entries are copied
        // in after hash, signature and provider, so a same-named key replaces them.
        Map<String, String> metricsData = gson.fromJson(metricData.toString(), type);

        for(Map.Entry<String, String> item : metricsData.entrySet()) {
            parameters.put(item.getKey(), item.getValue());
        }
        String response;
        try {
            response = Connect.getInstance().execute("Advertisements/collectFreeEnergy", parameters);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // A response that updateData cannot parse is reported as a connection error and ends the
        // run before any status check.
        try {
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // The status is passed on for every parsed response; the success callback follows only
            // when ErrorManager.isError finds no error.
            notifyStatusServerError(jsonObject);
            if(!ErrorManager.isError(jsonObject)){
                notifyOnUserVideoRewarded();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnUserVideoRewarded() {
        mainThread.post(() -> callback.onCollectFreeEnergyOptinVideoReward());
    }

}
