/*
 * Asks the server to refresh the user's daily tasks and sends no parameters. The request result
 * goes through updateData, is parsed and is handed to notifyStatusServerError. onUpdateDailyTasks
 * is posted to the main thread only when ErrorManager finds no error. Request failures and JSON
 * errors from either updateData or parsing are reported through notifyOnConnectionError and end
 * the run.
 */
package com.fennenex.core.tasks.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDailyTasksImpl extends InteractorImpl implements UpdateDailyTasks {

    private UpdateDailyTasks.Callback callback;

    @Override
    public void execute(UpdateDailyTasks.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String rawData = null;
        try {
            // No parameter map is sent, so the endpoint path alone identifies the request.
            rawData = Connect.getInstance().execute("Tasks/postUserDailyTasks", null);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            updateData(rawData);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            JSONObject responseRoot = new JSONObject(rawData);

            notifyStatusServerError(responseRoot);

            if (! ErrorManager.isError(responseRoot)) {
                notifyOnUpdateDailyTasksSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnUpdateDailyTasksSuccess() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateDailyTasks();
            }
        });
    }
}
