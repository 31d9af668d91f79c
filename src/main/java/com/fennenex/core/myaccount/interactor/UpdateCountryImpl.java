/*
 * Sends the chosen country to the account endpoint on the executor's thread, with op and pais
 * parameters, and reports back through UpdateCountryCallback. The reply is handed to updateData
 * and then parsed again to check its status. onCountryUpdated is posted on the main thread only if
 * ErrorManager sees no error.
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
 * Sends the new country abbreviation through "mi_cuenta.php" (op cambiar_pais). Success is posted
 * on the main thread only for replies without an error.
 */
public class UpdateCountryImpl extends InteractorImpl implements UpdateCountry {

    private UpdateCountryCallback callback;
    private String country;

    @Inject
    UpdateCountryImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(String country, UpdateCountryCallback callback) {
        // Callback and country are stored before threadExecutor.run(this), because run reads both
        // fields; the inherited callback field gets the same object.
        super.callback = this.callback = callback;
        this.country = country;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("op", "cambiar_pais");
        params.put("pais", country);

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

        // notifyStatusServerError runs on every reply that parses, before the success check. A
        // parse failure here is reported through notifyOnConnectionError instead, and nothing is
        // posted.
        try {
            JSONObject json = new JSONObject(response);
            notifyStatusServerError(json);

            if (!ErrorManager.isError(json))
                mainThread.post(() -> callback.onCountryUpdated());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
