/*
 * Claims collaborative booster points for a watched video on a background thread. execute stores
 * its arguments in fields and hands itself to threadExecutor. run builds signed parameters, calls
 * Advertisements/collectFreeSummerBoosterPoints and passes the reply to the base updateData. When
 * the reply is not an error, it posts the parsed booster entity to the callback on the main
 * thread.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.MetricData;
import com.fennenex.data.summerleague.CollaborativeBoosterEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollaborativeBoosterUserVideoRewardImpl extends InteractorImpl implements CollaborativeBoosterUserVideoReward {

    private String provider;
    private int amount;
    private CollaborativeBoosterUserVideoReward.Callback callback;
    private String securityToken;
    private MetricData metricData;

    
    @Override
    public void execute(int amount, String securityToken, String provider, MetricData metricData, CollaborativeBoosterUserVideoReward.Callback callback) {
        // The base class keeps its own callback field, while the success notifier needs the typed
        // callback, so both fields are assigned.
        super.callback = callback;
        this.callback = callback;
        this.amount = amount;
        this.securityToken = securityToken;
        this.metricData = metricData;
        this.provider = provider;
        threadExecutor.run(this);
    }

    
    @Override
    public void run() {
        // The amount is joined with the current time in whole seconds. For example, amount 50 at
        // second 1000 gives "50_1000". That string is passed through Functions.encriptar_chorizo
        // with Config.config_private_key_chorizo.
        long cod = System.currentTimeMillis() / 1000;
        String hash = String.format("%s_%s", amount, cod);
        hash = Functions.encriptar_chorizo(hash, Config.config_private_key_chorizo);
        // The signature joins the resulting hash and the security token with '#', and it is sent
        // after passing through Functions.sha1Hash.
        String signature = String.format("%s#%s", hash, securityToken);
        Map<String, String> params = new HashMap<>();
        params.put("hash", hash);
        params.put("signature", Functions.sha1Hash(signature));
        params.put("provider", provider);

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Gson parses the string form of metricData as a flat string map, and every entry is
        // copied into params. A metric key named hash, signature or provider would therefore
        // replace that value.
        HashMap<String, String> myMap = gson.fromJson(metricData.toString(), type);

        for (Map.Entry<String, String> entry : myMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        String result;
        try {
            // An IOException ends the run with a connection-error notification and no success
            // callback.
            result = Connect.getInstance().execute("Advertisements/collectFreeSummerBoosterPoints", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // The base updateData sees the raw reply before it is parsed here. A JSONException
            // there also ends the run as a connection error.
            updateData(result);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // Server status errors are reported first. The booster entity under Advertisements,
            // datos is parsed only when ErrorManager finds no error, so an error reply produces no
            // success callback.
            notifyStatusServerError(jsonObject);
            if (!ErrorManager.isError(jsonObject)) {
                CollaborativeBoosterEntity collaborativeBoosterEntity = gson.fromJson(Data.getInstance(jsonObject).getJSONObject("Advertisements")
                        .getJSONObject("datos").toJSONObject().toString(), CollaborativeBoosterEntity.class);
                notifyOnUserVideoRewarded(collaborativeBoosterEntity);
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
    private void notifyOnUserVideoRewarded(final CollaborativeBoosterEntity collaborativeBoosterEntity) {
        // Posting through mainThread makes the callback run on the main thread rather than the
        // worker thread.
        mainThread.post(() -> callback.onCollaborativeBoosterUserVideoRewarded(collaborativeBoosterEntity));
    }
    //endregion
}
