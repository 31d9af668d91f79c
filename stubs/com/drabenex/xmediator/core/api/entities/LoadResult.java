// Stand-in for the XMediator ad mediation SDK (not served by the registries here): results carry a
// success only when an ad was filled, which never happens here.
package com.drabenex.xmediator.core.api.entities;

/** Outcome of one load: the filled ad's information, or none after a failed load. */
public class LoadResult {

    private final Success success;

    public LoadResult(Success success) {
        this.success = success;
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
