/*
 * Claims an opt-in video cash reward on a worker thread. `run` derives a hash of the amount and
 * current time, signs it together with the token passed in, merges in the metric data fields, and
 * posts the result to the collect endpoint. The response then goes through `updateData`, the
 * server status notifier and `ErrorManager`, in the same order as the other shop interactors.
 * Network and JSON failures are reported as connection errors.
 */
package com.fennenex.core.shop.interactor;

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

public class CollectFreeCashOptinVideoRewardImpl extends InteractorImpl implements CollectFreeCashOptinVideoReward
{
    private CollectFreeCashOptinVideoReward.Callback callback;
    private MetricData metricData;
    private int amount;
    private String securityToken;
    private String provider;

    public CollectFreeCashOptinVideoRewardImpl()
    {

    }

    @Override
    public void execute(MetricData metricData, CollectFreeCashOptinVideoReward.Callback callback, int amount, String securityToken, String provider)
    {
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        this.amount = amount;
        this.securityToken = securityToken;
        this.provider = provider;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        // Despite its name, this value is in whole seconds because the milliseconds are divided by
        // 1000.
        long ms = System.currentTimeMillis() / 1000L;
        // The input is the amount and the seconds joined by an underscore; for example, amount 50
        // at second 1000 gives "50_1000" before it is encrypted with the configured key.
        String hash = Functions.encriptar_chorizo(String.format("%s_%s", amount, ms), Config.config_private_key_chorizo);
        // The signature is the SHA-1 of the hash and the token joined by "#", so the server can
        // check both values together.
        String signature = Functions.sha1Hash(String.format("%s#%s", hash, securityToken));

        Map<String, String> params = new HashMap<>();
        params.put("hash", hash);
        params.put("signature", signature);
        params.put("provider", provider);

        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        // `metricData.toString()` must produce a JSON object whose values parse as strings.
        Map<String, String> metricDataMap = gson.fromJson(metricData.toString(), type);
        // Metric entries are added last, so a metric key named hash, signature or provider would
        // overwrite the value set above.
        for (Map.Entry<String,String> entry : metricDataMap.entrySet()) params.put(entry.getKey(), entry.getValue());

        String response;
        try
        {
            response = Connect.getInstance().execute("Advertisements/collectFreeCash", params);
        }
        catch (IOException e)
        {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // updateData
        try
        {
            updateData(response);
        }
        catch (JSONException e)
        {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response);
            notifyStatusServerError(json);

            // Compruebo return code
            if (!ErrorManager.isError(json)) notifyOnUserVideoRewarded();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnUserVideoRewarded()
    {
        // The reward callback runs on the main thread; errors reach the caller only through the
        // base class callback.
        mainThread.post(() -> callback.onCollectFreeCashOptinVideoReward());
    }
}
