/*
 * One-shot interactor that posts a metric's event name, plus any non-empty JSON extra, to
 * "Metrics/storeMetric" on the inherited threadExecutor. execute stores its arguments in fields
 * and then schedules run, so each instance serves a single send; Metrics creates a new one for
 * every call.
 */
package com.fennenex.metrics.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.metrics.model.metricmodel.Metric;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendBasicMetricImpl extends InteractorImpl implements SendBasicMetric {

    private Metric metric;
    private JSONObject extra;

    public SendBasicMetricImpl() {
    }

    @Override
    public void run() {
        sendMetric();
    }

    @Override
    public void execute(Metric metric) {
        // Delegates with no extra, so only the event name is sent.
        execute(metric, null);
    }

    @Override
    public void execute(Metric metric, JSONObject extra) {
        this.metric= metric;
        // The fields are set before scheduling because run reads them on the executor thread.
        this.extra = extra;

        threadExecutor.run(this);
    }

    private void sendMetric() {
        Map<String, String> params = new HashMap<>();

        params.put("eventName", metric.getEventName());
        // A null extra or an empty JSON object leaves out the "data" parameter.
        if (extra != null && extra.length() > 0) {
            params.put("data", extra.toString());
        }

        try {
            Connect.getInstance().execute("Metrics/storeMetric",params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
