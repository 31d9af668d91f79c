/*
 * Reports a finished tutorial sequence to the server off the main thread. execute stores the id
 * and the callback, then hands this object to the thread executor, which calls run. run sends the
 * request and applies the reply through updateData. A network or JSON failure goes to the
 * connection-error path. A reply marked as an error goes to the server-error path, and otherwise
 * success is posted to the main thread.
 */
package com.fennenex.core.tutorial.base.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the sequence id through "Tutorial/markSequenceAsDone" and posts success on the main thread when the reply is not
 * an error.
 */
public class MarkSequenceAsDoneImpl extends InteractorImpl implements MarkSequenceAsDone {

    private MarkSequenceAsDone.Callback callback;
    private int sequenceType;

    @Override
    public void execute(int sequenceType, MarkSequenceAsDone.Callback callback) {
        // The callback is stored twice: the base class field serves the error notifications, and
        // the typed field serves the success call.
        super.callback = this.callback = callback;
        this.sequenceType = sequenceType;
        // run executes on the executor's thread, so the callback is only ever reached through the
        // notify helpers or mainThread.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(sequenceType));

        String response;
        try {
            response = Connect.getInstance().execute("Tutorial/markSequenceAsDone", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            // The reply is applied through updateData before its status is checked; if updateData
            // throws a JSONException, no success or server error is reported.
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // The server-error report and the success post are alternatives: success is posted
            // only when ErrorManager does not flag the reply.
            notifyStatusServerError(json);

            if (!ErrorManager.isError(json))
                mainThread.post(() -> callback.onSequenceMarkedAsDone());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
