// Stand-in for the Facebook SDK's sharing (see com.facebook.AccessToken): there is no Facebook app
// to share through, so nothing is posted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.internal.ShareFeedContent;

/** Lets the user post content to Facebook. */
public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public void show(ShareFeedContent content) {
    }
}
