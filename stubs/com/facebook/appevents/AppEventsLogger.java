// Stand-in for the Facebook SDK's app-events logger (see com.facebook.AccessToken): records
// nothing.
package com.facebook.appevents;

import android.content.Context;

/** Logs app events to Facebook. */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
