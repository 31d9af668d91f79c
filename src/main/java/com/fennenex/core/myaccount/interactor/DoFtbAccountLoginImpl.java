/*
 * Links an FTB account as a background interactor: execute stores the account data and callback
 * and passes this object to the executor, which calls run. run gives the raw reply to the
 * inherited updateData, then parses it a second time for notifyStatusServerError and the
 * ErrorManager check. An IOException from the request or a JSONException from either parse ends
 * run through notifyOnConnectionError with the exception's message.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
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
 * Links the FTB account data from the sign-up page through "mi_cuenta.php" (op conectar,
 * tipo_login 3). Success is posted on the main thread only for replies without an error.
 */
public class DoFtbAccountLoginImpl extends InteractorImpl implements DoFtbAccountLogin {

    private DoFtbAccountLoginCallback callback;
    private String ftbAccountData;

    @Inject
    DoFtbAccountLoginImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(String ftbAccountData, DoFtbAccountLoginCallback callback) {
        super.callback = this.callback = callback;
        this.ftbAccountData = ftbAccountData;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        // Unlike the Facebook link, this request also carries lic from Config, turned into text
        // with String.valueOf.
        params.put("lic", String.valueOf(Config.lic));
        params.put("op", "conectar");
        // The account data is passed on unchanged; nothing here parses or checks it.
        params.put("datos", ftbAccountData);
        params.put("tipo_login", "3");

        String response;
        try {
            response = Connect.getInstance().execute("mi_cuenta.php", params);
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

            // notifyStatusServerError has already seen the reply; this check only decides whether
            // onFtbLoginResponse is posted to the main thread.
            if (!ErrorManager.isError(json))
                mainThread.post(() -> callback.onFtbLoginResponse());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
