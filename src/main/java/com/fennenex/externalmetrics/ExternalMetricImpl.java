/*
 * Sends a metric event to the server's ExternalMetrics/store call on the shared thread executor.
 * execute stores the event in fields and schedules this instance; run builds the request, applies
 * the reply through updateData, then passes it to the status-error callback and ErrorManager. A
 * failure at any step reaches the callback as a connection error.
 */
package com.fennenex.externalmetrics;

import android.content.Context;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class ExternalMetricImpl extends InteractorImpl implements ExternalMetric {

	private int license;
	private String eventName;
	private String extraData;
	private String token;
	private Context context;
	private String deviceUid;
	private String eventCategory;

	@Inject
	public ExternalMetricImpl(Context context){
		this.context = context;
	}

        /**
         * The arguments are kept in fields because run takes no parameters; a second call before
         * run reads them replaces the pending event.
         */
        @Override
        public void execute(String eventName, String eventCategory, String  extraData) {
                this.eventName = eventName;
                this.extraData = extraData;
                this.eventCategory = eventCategory;
                threadExecutor.run(this);
        }

        @Override
        public void run() {
                try {
                        // A null extra becomes an empty string; otherwise it must parse as a JSON
                        // object, or the JSONException is reported as a connection error.
                        if (extraData == null){
                                extraData = "";
                        } else {
                                extraData = (new JSONObject(extraData)).toString();
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("lic", String.valueOf(license));
                        params.put("event_name", eventName);
                        params.put("extra_data", extraData);
                        params.put("token", token);
                        params.put("event_category", eventCategory);
                        String JSON;
                        try {
                                // On IOException the reply is never applied: the error is reported
                                // and run ends.
                                JSON = Connect.getInstance().execute("ExternalMetrics/store", params);
                        } catch (IOException e) {
                                notifyOnConnectionError(e.getMessage());
                                return;
                        }
                        updateData(JSON);
                        JSONObject json = new JSONObject(JSON);
                        // Every reply that arrives is passed on here; the callback judges its
                        // status.
                        notifyStatusServerError(json);
                        ErrorManager.getInstance().check(json);
                } catch (Exception e) {
                        notifyOnConnectionError(e.getMessage());
                }
        }
}
