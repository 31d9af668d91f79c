/*
 * Collects the reward of one daily task. execute stores the task and callback, then queues itself
 * on threadExecutor. run sends the task id to Tasks/collectUserDailyTaskReward and passes the
 * reply to the base updateData. It reports server or parse errors, and only on a non-error reply
 * posts onCollectDailyTaskSuccess to the main thread.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDailyTaskImpl extends InteractorImpl implements CollectDailyTask {

    private DailyTask dailyTask;
    private CollectDailyTask.Callback callback;

    
    @Override
    public void execute(DailyTask dailyTask, CollectDailyTask.Callback callback) {
        super.callback = callback;
        this.dailyTask = dailyTask;
        this.callback = callback;
        threadExecutor.run(this);
    }

    
    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        // The task id is sent as its decimal string; for example, 42 becomes "42".
        params.put("id", dailyTask.getId() + "");
        String result;
        try {
            result = Connect.getInstance().execute("Tasks/collectUserDailyTaskReward", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // A JSONException from updateData ends the run before the reply is checked for a
            // status error.
            updateData(result);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            notifyStatusServerError(jsonObject);
            // With an error reply, the status error has already been reported above, so no success
            // is posted.
            if (!ErrorManager.isError(jsonObject)) {
                notifyOnCollectDailyTasksSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    //region private functions

    /**
     * Notify to callback that the daily task reward has been collected
     */
    private void notifyOnCollectDailyTasksSuccess() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCollectDailyTaskSuccess();

            }
        });
    }

    //endregion
}
