// Stand-in for the Facebook SDK's Bolts app links (see com.facebook.AccessToken).
package com.facebook.bolts;

import android.content.Intent;
import android.os.Bundle;

/** Reads App Links data carried by an intent. */
public final class AppLinks {

    private AppLinks() {
    }

    /** The intent's "al_applink_data" bundle, or null when it has none. */
    public static Bundle getAppLinkData(Intent intent) {
        if (intent == null) return null;
        return intent.getBundleExtra("al_applink_data");
    }
}
