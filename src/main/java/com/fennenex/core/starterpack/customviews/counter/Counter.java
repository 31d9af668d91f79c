/*
 * A text view that shows a number of seconds as chronometer text, formatted by
 * Functions.getFormattedTextFromSecsChrono. Nothing in the class ticks by itself: each call to
 * setTime replaces the text.
 */
package com.fennenex.core.starterpack.customviews.counter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.tools.Functions;

/**
 * Countdown label of the starter pack offer, as a chronometer text.
 */
public class Counter extends AppCompatTextView {

    public Counter(Context context) {
        super(context);
    }

    public Counter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long seconds) {
        setText(Functions.getFormattedTextFromSecsChrono(seconds));
    }
}
