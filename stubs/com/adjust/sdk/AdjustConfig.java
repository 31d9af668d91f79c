// Stand-in for the Adjust attribution SDK (see Adjust): as nothing is tracked, no listener is ever
// called.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

/** Settings the SDK is started with. */
public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    /**
     * This stub drops the context, token and environment, whereas the real AdjustConfig keeps them
     * and checks that the token and environment are valid.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
    }

    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener listener) {
    }

    public interface OnAttributionChangedListener {
        void onAttributionChanged(AdjustAttribution attribution);
    }

    public interface OnEventTrackingSucceededListener {
        void onEventTrackingSucceeded(Object eventSuccess);
    }

    public interface OnEventTrackingFailedListener {
        void onEventTrackingFailed(Object eventFailure);
    }

    public interface OnSessionTrackingSucceededListener {
        void onSessionTrackingSucceeded(Object sessionSuccess);
    }

    public interface OnSessionTrackingFailedListener {
        void onSessionTrackingFailed(Object sessionFailure);
    }

    /** Returns whether the SDK should open the deferred deep link itself. */
    public interface OnDeferredDeeplinkResponseListener {
        boolean launchReceivedDeeplink(Uri deeplink);
    }
}
