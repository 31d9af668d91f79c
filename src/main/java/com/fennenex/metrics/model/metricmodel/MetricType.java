package com.fennenex.metrics.model.metricmodel;

/**
 * Kinds of metric the server can configure.
 */
public enum MetricType {
    ST_MOMENT_IN_GAME,
    ND_MOMENT_IN_GAME,
    BEGINS_TUTORIAL,
    AD_SHOWN,
    AD_REQUEST
}
