/*
 * Changes the language as a background interactor: execute stores the locale and callback and
 * hands this object to the executor, which calls run. run posts the locale as idioma, gives the
 * raw reply to the inherited updateData, then parses it a second time for notifyStatusServerError
 * and the ErrorManager check. An IOException from the request or a JSONException from either parse
 * ends run through notifyOnConnectionError with the exception's message.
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
 * Sends the new language through "mi_cuenta.php" (op cambiar_idioma). Success is posted on the
 * main thread only for replies without an error.
 */
public class ChangeLanguageImpl extends InteractorImpl implements ChangeLanguage {

    /**
     * Both fields are set by execute and read by run when the executor calls it.
     */
    private ChangeLanguageCallback callback;
    private String locale;

    @Inject
    ChangeLanguageImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(String locale, ChangeLanguageCallback callback) {
        // Also stored in the inherited field; only this typed field can reach onLanguageChanged.
        super.callback = this.callback = callback;
        this.locale = locale;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("op", "cambiar_idioma");
        params.put("idioma", locale);

        String response;
        try {
            response = Connect.getInstance().execute("mi_cuenta.php", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // A JSONException here returns before the status check, so no success is posted for
            // that reply.
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // Called for every reply that parses, before the error check decides whether success
            // is posted.
            notifyStatusServerError(json);

            if (!ErrorManager.isError(json))
                mainThread.post(() -> callback.onLanguageChanged());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
