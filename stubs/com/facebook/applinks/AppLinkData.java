// Stand-in for the Facebook SDK's app links (see com.facebook.AccessToken): there is never a
// deferred app link, as no install came through Facebook.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/** A link the app was installed or opened through. */
public class AppLinkData {

    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** Answers at once that there is no deferred link. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
