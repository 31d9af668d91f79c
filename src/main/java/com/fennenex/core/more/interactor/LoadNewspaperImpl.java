package com.fennenex.core.more.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.more.model.LoadNewspaperResponse;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadNewspaperImpl extends InteractorImpl implements LoadNewspaper {

    private Gson gson;
    private LoadNewspaperCallback callback;

    public LoadNewspaperImpl() {
        gson = new GsonBuilder().create();
    }

    @Override
    public void execute(LoadNewspaperCallback callback) {
        // Kept both on the base class and here; only the typed field reaches onNewspaperLoaded.
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }

    /**
     * Runs on the thread executor; the success result is posted back through mainThread.
     */
    @Override
    public void run() {
        String response;

        try{ response = Connect.getInstance().execute("Newspaper/getData", null); }
        catch(IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        LoadNewspaperResponse loadNewspaperResponse;

        // Invalid JSON is reported the same way as a failed request.
        try{ loadNewspaperResponse = gson.fromJson(response, LoadNewspaperResponse.class); }
        catch(JsonSyntaxException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // Called for every parsed response, before the error check.
        notifyStatusServerError(loadNewspaperResponse);

        if(!ErrorManager.isError(loadNewspaperResponse)) {
            try {
                // The body is parsed again as raw JSON to pass on the "Newspaper" array; Gson only
                // served the error check.
                JSONArray newspaperArray = Data.getInstance(new JSONObject(response)).getJSONArray("Newspaper").toJSONArray();
                notifyNewspaperLoaded(newspaperArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyNewspaperLoaded(final JSONArray array) {
        mainThread.post(() -> callback.onNewspaperLoaded(array));
    }

}
