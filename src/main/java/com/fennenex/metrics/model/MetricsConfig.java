/*
 * Turns the server's metrics JSON into a lookup from MetricType to the configured metric.
 * newInstance builds the lookup once, and after that it is only read through the has/get pairs.
 * The two moment-in-game types are parsed as FirstMomentInGame so their timeout field is filled,
 * and their typed getters cast back to that class.
 */
package com.fennenex.metrics.model;

import com.fennenex.metrics.model.metricmodel.FirstMomentInGame;
import com.fennenex.metrics.model.metricmodel.Metric;
import com.fennenex.metrics.model.metricmodel.MetricType;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The metrics the server asks the app to send, by type.
 */
public class MetricsConfig {
    /**
     * Holds only the types whose key was present as a JSON object. Absent types have no entry, so
     * getMetric returns null for them.
     */
    private Map<MetricType, Metric> metrics = new HashMap<>();

    /** Reads the "metrics" block of the game configuration: one object per type, keyed by its lower-case name. */
    public static MetricsConfig newInstance(JSONObject json) {
        MetricsConfig config = new MetricsConfig();
        Gson gson = new Gson();
        for (MetricType type : MetricType.values()) {
            // optJSONObject gives null for a missing key or for a value that is not an object, so
            // for example "ad_shown": 5 is skipped rather than failing.
            JSONObject metric = json.optJSONObject(type.name().toLowerCase(Locale.ROOT));
            if (metric != null) {
                boolean moment = type == MetricType.ST_MOMENT_IN_GAME || type == MetricType.ND_MOMENT_IN_GAME;
                config.metrics.put(type, gson.fromJson(metric.toString(), moment ? FirstMomentInGame.class : Metric.class));
            }
        }
        return config;
    }

    public boolean hasMetric(MetricType metricType) {
        return metrics.containsKey(metricType);
    }

    public Metric getMetric(MetricType metricType) {
        return metrics.get(metricType);
    }

    public boolean hasStMomentInGameMetric() {
        return hasMetric(MetricType.ST_MOMENT_IN_GAME);
    }

    /**
     * Check hasStMomentInGameMetric first; for a missing entry the cast just passes null through.
     */
    public FirstMomentInGame getStMomentInGameMetric() {
        return (FirstMomentInGame) getMetric(MetricType.ST_MOMENT_IN_GAME);
    }

    public boolean hasNdMomentInGameMetric() {
        return hasMetric(MetricType.ND_MOMENT_IN_GAME);
    }

    public FirstMomentInGame getNdMomentInGameMetric() {
        return (FirstMomentInGame) getMetric(MetricType.ND_MOMENT_IN_GAME);
    }

    public boolean hasBeginsTutorialMetric() {
        return hasMetric(MetricType.BEGINS_TUTORIAL);
    }

    public Metric getBeginsTutorialMetric() {
        return getMetric(MetricType.BEGINS_TUTORIAL);
    }
}
