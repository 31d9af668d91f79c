/*
 * Returns the display metrics of the context's resources, such as density and pixel size.
 */
package com.fennenex.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class DisplayUtils {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
