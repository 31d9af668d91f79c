/*
 * Sends a manager name and team name to the Users/setName endpoint on a background thread and
 * reports the result on the main thread. execute stores the callback and both names, then hands
 * the object to the thread executor, which calls run. run posts the request, passes the raw reply
 * to updateData, parses it into a SetNameResponse, and reports a connection error, a server status
 * error or success.
 */
package com.fennenex.core.login.login.interactor;

import androidx.collection.ArrayMap;

import com.fennenex.connect.Connect;
import com.fennenex.core.login.login.model.SetNameResponse;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

public class SetManagerNameImpl extends InteractorImpl implements SetManagerName {

    private final Gson gson = new GsonBuilder().create();

    private SetManagerName.Callback callback;
    private String managerName;
    private String teamName;

    @Inject
    public SetManagerNameImpl() {
    }

    @Override
    public void execute(SetManagerName.Callback callback, String managerName, String teamName) {
        // The inherited callback field and this class's own field of the same name are both set to
        // the one callback.
        super.callback = callback;
        this.callback = callback;
        this.managerName = managerName;
        this.teamName = teamName;
        // The fields are filled before the hand-off because run reads them on the executor's
        // thread.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String rawServerResponse;
        Map<String, String> params = new ArrayMap<>();
        params.put("userName", managerName);
        params.put("teamName", teamName);
        try {
            rawServerResponse = Connect.getInstance().execute("Users/setName", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        try {
            updateData(rawServerResponse);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        SetNameResponse response = gson.fromJson(rawServerResponse, SetNameResponse.class);

        // Called for every parsed reply. Success is posted only when ErrorManager finds no error
        // in the reply.
        notifyStatusServerError(response);
        if (!ErrorManager.isError(response)) {
            notifyManagerNameSet();
        }
    }

    private void notifyManagerNameSet() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onManagerNameSet(managerName, teamName);
            }
        });
    }
}
