/*
 * Refreshes the user from the server off the main thread. execute stores the callback and hands
 * itself to threadExecutor. run posts to Users/refresh, passes the reply to the base updateData
 * and reports status or parse errors. For a non-error reply it posts onUserRefreshed to the main
 * thread.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRefreshImpl extends InteractorImpl implements UserRefresh {

    private UserRefresh.Callback callback;

    
    @Override
    public void execute(UserRefresh.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }

    
    @Override
    public void run() {
        // The endpoint takes no arguments, so an empty map is sent.
        HashMap<String, String> params = new HashMap<>();

        String result;
        try {
            result = Connect.getInstance().execute("Users/refresh", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // Parse failures here and when building the JSONObject below are both reported as
            // connection errors carrying the exception message.
            updateData(result);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            notifyStatusServerError(jsonObject);
            if (!ErrorManager.isError(jsonObject)) {
                notifyOnUserRefreshed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    //region Notify functions

    /**
     * Notify to callback that user data has been loaded
     */
    private void notifyOnUserRefreshed() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onUserRefreshed();
            }
        });
    }

    //endregion

}
