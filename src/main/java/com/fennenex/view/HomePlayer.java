package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The player figure of a main section, whose picture the image downloader sets.
 */
public class HomePlayer extends ImageView {
    public HomePlayer(Context context) {
        super(context);
    }

    public HomePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
