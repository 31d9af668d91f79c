/*
 * Dismisses one daily task on the server. execute stores the task and callback and hands this
 * object to the thread executor, whose run sends the task id to the dismiss endpoint, passes the
 * reply to updateData, then parses it. A failed request, or JSON errors from updateData or from
 * parsing, go to notifyOnConnectionError. onCancelDailyTaskSuccess is posted to the main thread
 * only when ErrorManager finds no error in the reply.
 */
package com.fennenex.core.tasks.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelDailyTaskImpl extends InteractorImpl implements CancelDailyTask {

    private CancelDailyTask.Callback callback;
    private DailyTask dailyTask;

    @Override
    public void execute(DailyTask dailyTask, CancelDailyTask.Callback callback) {
        // The inherited field and this typed one are both set; only the typed one can reach
        // onCancelDailyTaskSuccess.
        super.callback = callback;
        this.callback = callback;
        this.dailyTask = dailyTask;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("id", dailyTask.getId() + "");

        String rawData = null;
        try {
            rawData = Connect.getInstance().execute("Tasks/dismissUserDailyTask", params);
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
                notifyOnCancelDailyTasksSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnCancelDailyTasksSuccess() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancelDailyTaskSuccess();
            }
        });
    }
}
