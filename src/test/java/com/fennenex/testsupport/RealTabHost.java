package com.fennenex.testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's TabHost and TabSpec shadows, which tell the listener of a tab change before any tab
 * exists, with Android's own: no method is shadowed, so every call runs the real code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Android's own TabSpec, for the same reason. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
