/*
 * execute stores its arguments in fields and hands this object to the thread executor. run then
 * posts the request, parses the reply into GetReputationDataResponse and reports back, so run
 * always reads the values from the latest execute.
 */
package com.fennenex.core.reputation.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.Executor;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.executor.MainThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Posts the game id (also as the license) and the user id to the web service named in the user's
 * reputation data, and posts the parsed reply on the main thread when it is not an error.
 */
public class GetReputationDataImpl extends InteractorImpl implements GetReputationData {

    private GetReputationDataCallback callback;
    private String webservice;
    private int userId;
    private int gameId;

    @Inject
    GetReputationDataImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(String webservice, int userId, int gameId, GetReputationDataCallback callback) {
        // The same callback goes into the base class field and into this typed field, which the
        // success call onReputationDataReceived needs.
        super.callback = this.callback = callback;
        this.webservice = webservice;
        this.userId = userId;
        this.gameId = gameId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("id_juego", String.valueOf(gameId));
        params.put("id_usuario", String.valueOf(userId));
        params.put("lic", String.valueOf(gameId));

        String response;
        try {
            // An IOException ends the request as a connection error, with no parsing.
            response = Connect.getInstance().execute(webservice, params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // The constructor catches JSONException itself, so a reply that fails to parse still
        // yields an object with its fields left at their defaults.
        final GetReputationDataResponse reputationDataResponse = new GetReputationDataResponse(response);
        // Every parsed reply goes to notifyStatusServerError, while the success callback is posted
        // on the main thread only when ErrorManager.isError is false.
        notifyStatusServerError(reputationDataResponse);

        if (!ErrorManager.isError(reputationDataResponse))
            mainThread.post(() -> callback.onReputationDataReceived(reputationDataResponse));
    }
}
