/*
 * Registers a FansXP opt-in video reward through the shared opt-in reward flow of the superclass.
 * execute stores the amount, callback and location, builds FansXP metric data and hands both to
 * super.execute. The superclass hooks supply the endpoint path and the POST body, which is the
 * metric data flattened into a map plus a "hash" entry. On success the stored location and amount
 * are posted back to the callback on the main thread.
 */
package com.fennenex.ads.interactor;

import com.fennenex.ads.model.FansXPLocation;
import com.fennenex.data.Config;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FansXPRegisterOptinRewardImpl extends RegisterOptinVideoRewardImpl implements FansXPRegisterOptinReward {

    private int amount;
    private FansXPCallback callback;
    private FansXPLocation fansXPLocation;

    @Override
    public void execute(int amount, FansXPLocation fansXPLocation, FansXPCallback callback) {
        // Kept in fields because notifyOnRegisterOptinRewardSuccess reads them later instead of
        // taking them as arguments.
        this.amount = amount;
        this.callback = callback;
        this.fansXPLocation = fansXPLocation;

        super.execute(obtainMetricData(fansXPLocation), callback);
    }

    /**
     * The placement comes from the location's Data, so a null location throws here before anything
     * is sent.
     */
    private MetricData obtainMetricData(FansXPLocation fansXPLocation) {
        MetricData data = new MetricData();
        data.setAdType("videos");
        data.setNetwork("fans_xp");
        data.setThirdPartyNetwork("fans_xp");
        data.setPlacement(fansXPLocation.getData().getPlacement());

        return data;
    }

    @Override
    protected Map<String, String> obtainPost() {
        Map<String, String> map = new HashMap<>();

        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // Reads metricData's toString output as a JSON object of string values and copies every
        // key into the POST map.
        Map<String, String> metric = gson.fromJson(metricData.toString(), type);
        for (Map.Entry<String, String> metricEntry : metric.entrySet()) {
            map.put(metricEntry.getKey(), metricEntry.getValue());
        }
        // Added after the metric entries, so it overwrites any metric key also named "hash"; the
        // input looks like "fansxp_<userId>_<millis>".
        map.put("hash", Functions.encriptar_chorizo(String.format("fansxp_%s_%s",
                UserManager.getInstance().getUser().getId(), System.currentTimeMillis()),
                Config.config_private_key_chorizo));

        return map;
    }

    @Override
    protected void notifyOnRegisterOptinRewardSuccess() {
        // Posted on mainThread; a null callback would fail there, on the posting thread.
        mainThread.post(() -> callback.onRegisteredOptinVideoReward(fansXPLocation, amount));
    }

    @Override
    protected String obtainUrl() {
        return "Advertisements/registerFansXPAccess";
    }
}
