package com.fennenex.metrics.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.metricmodel.Metric;

import org.json.JSONObject;

/**
 * Sends one metric event, optionally with extra data.
 */
public interface SendBasicMetric extends Interactor {
    void execute(Metric metric);

    void execute(Metric metric, JSONObject extra);
}
