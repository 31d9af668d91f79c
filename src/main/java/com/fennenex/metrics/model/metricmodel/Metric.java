package com.fennenex.metrics.model.metricmodel;

/**
 * A configured metric: the event name sent to the server.
 */
public class Metric {
    protected String eventName;

    public String getEventName() {
        return eventName;
    }
}
