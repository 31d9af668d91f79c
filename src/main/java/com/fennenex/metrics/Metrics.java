/*
 * Lazily created singleton that sends metrics described by a MetricsConfig. loadConfiguration must
 * run before any send method, since each one reads config. The two moment-in-game metrics are sent
 * only while isFirstLogin is set; each runs as a FirstSeconds timer kept in interactors, so
 * clear() can kill it before it fires. The tutorial and ad metrics go out at once through a new
 * SendBasicMetricImpl per call. clear() runs in the constructor and resets the flag, kills pending
 * timers and replaces the map.
 */
package com.fennenex.metrics;

import com.fennenex.executor.Interactor;
import com.fennenex.metrics.interactor.FirstSeconds;
import com.fennenex.metrics.interactor.FirstSecondsImpl;
import com.fennenex.metrics.interactor.SendBasicMetricImpl;
import com.fennenex.metrics.model.MetricsConfig;
import com.fennenex.metrics.model.metricmodel.FirstMomentInGame;
import com.fennenex.metrics.model.metricmodel.Metric;
import com.fennenex.metrics.model.metricmodel.MetricType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Metrics {

    /**
     * Created on the first getInstance call; the check and assignment are not synchronized.
     */
    public static Metrics instance;

    private MetricsConfig config;

    /**
     * Holds only the timed interactors, one per type; sending the same type again replaces the
     * entry, so clear() kills only the latest timer of that type.
     */
    private Map<MetricType, Interactor> interactors;


    /**
     * False after construction and after clear(), so both moment metrics are skipped until
     * setFirstLogin(true) is called.
     */
    private boolean isFirstLogin;

    private Metrics() {
        clear();
    }

    public static Metrics getInstance() {
        if (instance == null) {
            instance = new Metrics();
        }

        return instance;
    }


    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }


    public void sendStMomentInGame() {
        if (!isFirstLogin || !config.hasStMomentInGameMetric()) {
            return;
        }

        FirstMomentInGame metric = config.getStMomentInGameMetric();
        String eventName = metric.getEventName();
        // The timeout is in seconds; FirstSecondsImpl converts it to milliseconds.
        int timeout = metric.getTimeout();

        FirstSeconds interactor = new FirstSecondsImpl(eventName, timeout);
        interactors.put(MetricType.ST_MOMENT_IN_GAME, interactor);
        interactor.execute();
    }

    public void sendNdMomentInGame() {
        if (!isFirstLogin || !config.hasNdMomentInGameMetric()) {
            return;
        }

        FirstMomentInGame metric = config.getNdMomentInGameMetric();
        String eventName = metric.getEventName();
        int timeout = metric.getTimeout();

        FirstSeconds interactor = new FirstSecondsImpl(eventName, timeout);
        interactors.put(MetricType.ND_MOMENT_IN_GAME, interactor);
        interactor.execute();
    }

    /**
     * Unlike the moment metrics, this one does not depend on isFirstLogin.
     */
    public void sendBeginsTutorial() {
        if (!config.hasBeginsTutorialMetric()) {
            return;
        }

        Metric beginsTutorial = config.getBeginsTutorialMetric();
        new SendBasicMetricImpl().execute(beginsTutorial);
    }


    public void loadConfiguration(MetricsConfig config) {
        this.config = config;
    }

    public void clear() {
        isFirstLogin = false;
        // Cancelling must come before the map is replaced, or the running timers would lose their
        // only reference here; on the first call interactors is still null, which both cancel
        // methods check.
        cancelFsMomentInGameMetric();
        cancelNdMomentInGameMetric();
        interactors = new HashMap<>();
    }

    private void cancelNdMomentInGameMetric() {
        if (interactors != null && interactors.containsKey(MetricType.ND_MOMENT_IN_GAME)) {
            ((FirstSeconds)interactors.get(MetricType.ND_MOMENT_IN_GAME)).kill();
        }
    }

    private void cancelFsMomentInGameMetric() {
        if (interactors != null && interactors.containsKey(MetricType.ST_MOMENT_IN_GAME)) {
            ((FirstSeconds)interactors.get(MetricType.ST_MOMENT_IN_GAME)).kill();
        }
    }




    public void sendAdShown(String placement, String network, String adType) {
        MetricType metricType = MetricType.AD_SHOWN;
        if (!config.hasMetric(metricType)) {
            return;
        }
        // Construimos los parámetros extra
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("placement", placement);
            parameters.put("network", network);
            parameters.put("ad_type", adType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SendBasicMetricImpl().execute(config.getMetric(metricType), parameters);
    }

    /**
     * Same as sendAdShown except for the AD_REQUEST type it checks and sends.
     */
    public void sendAdRequest(String placement, String network, String adType) {
        MetricType metricType = MetricType.AD_REQUEST;
        if (!config.hasMetric(metricType)) {
            return;
        }
        // Construimos los parametros extra
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("placement", placement);
            parameters.put("network", network);
            parameters.put("ad_type", adType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SendBasicMetricImpl().execute(config.getMetric(metricType), parameters);
    }
}
