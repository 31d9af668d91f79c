/*
 * Fetches the canvas configuration in the background and reports back on the main thread.
 * execute() stores the callback and hands this object to threadExecutor, which calls run(). run()
 * sends FTBConfig/getCanvasUrl with version and lic, parses the reply with gson, and delivers
 * onCanvasUrlLoaded or notifyConnectionError through mainThread. An IOException, malformed JSON, a
 * null parse result or a reply without FTBConfig all end as a connection error.
 */
package com.fennenex.fmfootball2015.launcher.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.fmfootball2015.launcher.model.CanvasConfiguration;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server reached through the provisional services URL for the canvas configuration,
 * sending the app version and license, and reports it on the main thread.
 */
public class LoadCanvasUrlImpl extends InteractorImpl implements LoadCanvasUrl {

    private LoadCanvasUrlCallback callback;
    private int license;
    private String appVersion;

    public LoadCanvasUrlImpl(int license, String appVersion) {
        this.license = license;
        this.appVersion = appVersion;
    }

    @Override
    public void execute(LoadCanvasUrlCallback callback) {
        // The callback must be stored before threadExecutor.run, because run() and both notify
        // methods read it from this field.
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("version", appVersion);
        parameters.put("lic", "" + license);

        String response;
        try {
            response = Connect.getInstance().execute("FTBConfig/getCanvasUrl", parameters);
        } catch (IOException e) {
            notifyConnectionError();
            return;
        }

        CanvasConfiguration configuration;
        try {
            configuration = gson.fromJson(response, CanvasConfiguration.class);
        } catch (JsonSyntaxException e) {
            notifyConnectionError();
            return;
        }

        if (configuration == null || configuration.getFtbConfigData() == null) {
            notifyConnectionError();
            return;
        }

        // rawResponse is transient and so never filled by gson; it is set here to the exact text
        // that was parsed.
        configuration.setRawResponse(response);
        notifyCanvasUrlLoaded(configuration);
    }

    private void notifyCanvasUrlLoaded(final CanvasConfiguration configuration) {
        mainThread.post(() -> callback.onCanvasUrlLoaded(configuration));
    }

    private void notifyConnectionError() {
        mainThread.post(() -> callback.notifyConnectionError());
    }
}
