/*
 * Renames the team as a background interactor: execute stores the name and callback and hands this
 * object to the executor, which calls run. run sends the name as teamName, gives the raw reply to
 * the inherited updateData, then parses it a second time for notifyStatusServerError and the
 * ErrorManager check. An IOException from the request or a JSONException from either parse ends
 * run through notifyOnConnectionError with the exception's message, and no success is posted then.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.Executor;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.executor.MainThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the new team name through "Users/setName". Success is posted on the main thread only for
 * replies without an error.
 */
public class ChangeTeamNameImpl extends InteractorImpl implements ChangeTeamName {

    /**
     * The typed field is the one run uses to call onTeamNameChanged; execute also puts the
     * callback in the inherited field.
     */
    private ChangeTeamNameCallback callback;
    private String teamName;

    @Inject
    ChangeTeamNameImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(String teamName, ChangeTeamNameCallback callback) {
        super.callback = this.callback = callback;
        this.teamName = teamName;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("teamName", teamName);

        String response;
        try {
            response = Connect.getInstance().execute("Users/setName", params);
        } catch (IOException e) {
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
            JSONObject json = new JSONObject(response);
            notifyStatusServerError(json);

            if (!ErrorManager.isError(json))
                mainThread.post(() -> callback.onTeamNameChanged());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
