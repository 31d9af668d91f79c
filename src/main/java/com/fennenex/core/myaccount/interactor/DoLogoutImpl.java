/*
 * Sends a logout request with no parameters on the executor's thread and reports back through
 * DoLogoutCallback. execute stores the callback and hands the interactor to the executor. run
 * fetches the reply, passes it to updateData, and then parses it again as JSON for the status
 * check. onLogoutComplete is posted on the main thread only when ErrorManager finds no error in
 * that reply.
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
 * Logs out through "usuario_logout.php". Success is posted on the main thread only for replies
 * without an error.
 */
public class DoLogoutImpl extends InteractorImpl implements DoLogout {

    private DoLogoutCallback callback;

    @Inject
    DoLogoutImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(DoLogoutCallback callback) {
        // Both fields get the same callback: the inherited one belongs to the base class, and the
        // own one is what the success post reads. They are set before the executor receives this,
        // because run uses them.
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();

        String response;
        // An IOException here, or a JSONException from either step below, ends run after
        // notifyOnConnectionError, so the callback never hears of success.
        try {
            response = Connect.getInstance().execute("usuario_logout.php", params);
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
                mainThread.post(() -> callback.onLogoutComplete());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
