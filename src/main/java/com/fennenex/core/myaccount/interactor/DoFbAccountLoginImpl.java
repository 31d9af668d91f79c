/*
 * Links a Facebook profile as a background interactor: execute stores the profile string and
 * callback and passes this object to the executor, which calls run. run gives the raw reply to the
 * inherited updateData, then parses it again for notifyStatusServerError and the ErrorManager
 * check. An IOException or JSONException ends run through notifyOnConnectionError, with no success
 * posted.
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
 * Links the Facebook profile JSON through "mi_cuenta.php" (op conectar, tipo_login 2). Success is
 * posted on the main thread only for replies without an error.
 */
public class DoFbAccountLoginImpl extends InteractorImpl implements DoFbAccountLogin {

    private DoFbAccountLoginCallback callback;
    private String facebookUserData;

    @Inject
    public DoFbAccountLoginImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(String facebookUserData, DoFbAccountLoginCallback callback) {
        super.callback = this.callback = callback;
        this.facebookUserData = facebookUserData;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("op", "conectar");
        // The profile string is sent just as the caller gave it; nothing here parses or checks it.
        params.put("datos", facebookUserData);
        // Same op as DoFtbAccountLoginImpl, which sends 3 here instead.
        params.put("tipo_login", "2");

        String response;
        try {
            response = Connect.getInstance().execute("mi_cuenta.php", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // A JSONException from updateData returns before the status check, so no success is
            // posted for that reply.
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            notifyStatusServerError(json);

            if (!ErrorManager.isError(json))
                mainThread.post(() -> callback.onFbLoginResponse());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
