// Stand-in for the app's renamed copy of the StickyListHeaders library (com.fennenex.stickylistheaders):
// a thin subclass handing everything on to the served se.emilsjolander:stickylistheaders:2.7.0.
package com.fennenex.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

/** List view whose section headers stick to the top while scrolling. */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
