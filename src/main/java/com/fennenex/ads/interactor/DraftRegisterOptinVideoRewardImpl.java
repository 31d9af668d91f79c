/*
 * Registers a draft reward video by reusing the base interactor's request flow, swapping in its
 * own endpoint and a post body that carries a player-specific hash.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DraftRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl implements DraftRegisterOptinVideoReward {
    private int playerId;

    @Override
    protected String obtainUrl() {
        return "Advertisements/registerDraftRewardVideoWatched";
    }

    @Override
    protected Map<String, String> obtainPost() {
        Map<String,String> post = new HashMap<>();
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // Metric fields come from metricData's JSON text, parsed into a string map and copied into
        // the body.
        Map<String,String> attr = gson.fromJson(metricData.toString(), type);
        for(Map.Entry<String,String> entry : attr.entrySet()){
            post.put(entry.getKey(), entry.getValue());
        }
        // Hash input is "userId_playerId", e.g. user 42 and player 7 give "42_7", passed with the
        // configured key.
        post.put("hash", Functions.encriptar_chorizo(String.format("%s_%s",
                UserManager.getInstance().getUser().getId(), playerId), Config.config_private_key_chorizo));
        return post;
    }


    @Override
    public void execute(int playerId, MetricData metricData, RegisterOptinVideoReward.Callback callback) {
        // Stored before super.execute because obtainPost reads it later, when run() executes on
        // the worker.
        this.playerId = playerId;
        super.execute(metricData, callback);
    }

}
