/*
 * execute keeps the reply from GetReputationData and the callback, and the executor then calls
 * run. run encrypts the raw reply text with a key from Config, posts it to Users/setReputation,
 * lets updateData apply the server reply and finally checks the reply status. Any IOException or
 * JSONException along the way becomes a connection error and ends the run.
 */
package com.fennenex.core.reputation.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.data.Config;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.Executor;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.executor.MainThread;
import com.fennenex.tools.Functions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the encrypted reputation reply as "mis_premios" through "Users/setReputation" and posts
 * success on the main thread when the reply is not an error.
 */
public class SetUserReputationImpl extends InteractorImpl implements SetUserReputation {

    private SetUserReputationCallback callback;
    private GetReputationDataResponse reputationData;

    @Inject
    SetUserReputationImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(GetReputationDataResponse reputationData, SetUserReputationCallback callback) {
        super.callback = this.callback = callback;
        this.reputationData = reputationData;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        // getRaw sends back the exact text received from the other game's service, not rebuilt
        // JSON, so the parsed fields play no part here.
        params.put("mis_premios", Functions.encriptar_chorizo(reputationData.getRaw(), Config.config_private_key_chorizo));

        String response;
        try {
            response = Connect.getInstance().execute("Users/setReputation", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // updateData runs before the status check, so the reply is applied whatever its
            // status; a JSONException here skips both the status check and the success post.
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // Parsed again here because updateData takes the string; notifyStatusServerError
            // always sees the reply, and success is posted on the main thread only when
            // ErrorManager finds no error.
            JSONObject json = new JSONObject(response);
            notifyStatusServerError(json);

            if (!ErrorManager.isError(json))
                mainThread.post(() -> callback.onUserReputationSet());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
