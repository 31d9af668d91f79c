// Stand-in for the XMediator ad mediation SDK (not served by the registries here): results carry a
// success only when an ad was filled, which never happens here.
package com.drabenex.xmediator.core.api.entities;

/** Outcome of one load: the filled ad's information, or none after a failed load. */
public class LoadResult {

    private final Success success;
    private final String lifecycleId;
    private final String waterfallId;
    private final java.util.Map<String, Object> extras;

    public LoadResult(Success success) {
        this(success, "", "", new java.util.HashMap<>());
    }

    public LoadResult(Success success, String lifecycleId, String waterfallId, java.util.Map<String, Object> extras) {
        this.success = success;
        this.lifecycleId = lifecycleId;
        this.waterfallId = waterfallId;
        this.extras = extras;
    }

    public String getLifecycleId() {
        return lifecycleId;
    }

    public String getWaterfallId() {
        return waterfallId;
    }

    /** What else the mediation reports, e.g. "waterfall_type". */
    public java.util.Map<String, Object> getExtras() {
        return extras;
    }

    /** The filled ad, or null when the load failed. */
    public Success successResultOrNull() {
        return success;
    }

    /** A filled ad. */
    public static class Success {

        private final Information information;

        public Success(Information information) {
            this.information = information;
        }

        public Information getInformation() {
            return information;
        }
    }

    /** What the filled ad is worth. */
    public static class Information {

        private final float ecpm;

        public Information(float ecpm) {
            this.ecpm = ecpm;
        }

        public float getEcpm() {
            return ecpm;
        }
    }
}
