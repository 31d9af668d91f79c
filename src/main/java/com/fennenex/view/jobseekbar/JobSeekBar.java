/*
 * A SeekBar that snaps to evenly spaced stops. By default there are ten entries from 10 to 100,
 * and the last entry becomes the max. Snapping needs setOnSeekBarChangeListener to have been
 * called, because only its wrapper reacts when the user releases the thumb: loadValueAnimator then
 * animates progress from where it is to the nearest stop over 500 ms with overshoot.
 * getCurrentStretch reports the index of that stop.
 */
package com.fennenex.view.jobseekbar;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class JobSeekBar extends SeekBar {

    private ValueAnimator valueAnimator;
    /**
     * Only the size and the last and first entries are used: stops are spaced max / size apart,
     * not placed at the listed values.
     */
    private List<Integer> stretch;

    public JobSeekBar(Context context) {
        super(context);
        init();
    }

    public JobSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JobSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // stretch por defecto
        stretch = new ArrayList<>();
        for(int i = 10; i <= 100; i += 10)
            stretch.add(i);

        // An empty list would throw here, and in setStretch, because the last entry is read.
        setMax(stretch.get(stretch.size()-1));
        setProgress(stretch.get(0));
        loadValueAnimator();
    }

    private void loadValueAnimator() {
        // Cancelling first stops two animators from setting progress against each other.
        if(valueAnimator != null) valueAnimator.cancel();
        // Animates from current progress to the snapped stop; during init progress 10 already sits
        // on the stop 10, so nothing visibly moves.
        valueAnimator = ValueAnimator.ofObject(new DivisorEvaluator(),
                getProgress(),
                getCurrentStretchValue());
        valueAnimator.setDuration(500);
        // The overshoot briefly carries progress past the target before it settles; SeekBar clamps
        // values outside 0 to max.
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.start();
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
                loadValueAnimator();
            }
        });
    }

    public void setStretch(List<Integer> stretch) {
        this.stretch = stretch;
        setMax(stretch.get(stretch.size()-1));
        setProgress(stretch.get(0));
        loadValueAnimator();
    }

    /**
     * With max 100 and ten entries the stop spacing is 10: progress 5 or less gives 0, 47 falls in
     * (45, 55] and gives 5, and 100 gives 10.
     */
    public int getCurrentStretch() {
        int progress = getProgress();
        int base = getMax()/ stretch.size();
        int result = 0;
        for(int i = 0; i < stretch.size() + 1; i++) {
            int value = base * i;
            int extra = base/2;
            int min = value - extra;
            int max = value + extra;
            result = i;
            if(value == 0) {
                if (progress <= max)
                    return 0;
                min = value;
            }
            if(progress > min && progress <= max)
                return result;
        }
        return result;
    }

    /**
     * Uses the same windows as getCurrentStretch but returns the stop's progress value: 47 snaps
     * to 50. Progress at or below half a spacing snaps up to the first stop, 10, not to 0. With
     * entries 20, 50 and 80, max is 80 and the spacing 26, so the stops are 26, 52 and 78.
     */
    private int getCurrentStretchValue() {
        int progress = getProgress();
        int base = getMax()/ stretch.size();
        for(int i = 0; i < stretch.size() + 1; i++) {
            int value = base * i;
            int extra = base/2;
            int min = value - extra;
            int max = value + extra;
            if(value == 0) {
                if(progress <= max)
                    return base * (i+1);
                min = value;
                continue;
            }
            if(progress > min && progress <= max)
                return value;
        }
        // Reached only if progress lies past the last window, which cannot happen while progress
        // stays within max.
        return base;
    }

    private class DivisorEvaluator extends IntEvaluator {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int value = super.evaluate(fraction, startValue, endValue);
            // Every frame's interpolated value is written to the bar, which is how the animator
            // moves the thumb; each write reaches the listener with fromUser false.
            setProgress(value);
            return value;
        }
    }
}
