// Stand-in for ForegroundViews (com.commit451.foregroundviews, published only on JitPack, which is
// not reachable here): a plain TextView, whose foreground drawable the platform already draws.
package com.commit451.foregroundviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView with a foreground drawable. */
public class ForegroundTextView extends TextView {

    public ForegroundTextView(Context context) {
        super(context);
    }

    public ForegroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
