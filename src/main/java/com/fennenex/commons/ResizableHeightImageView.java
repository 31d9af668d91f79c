/*
 * ImageView that, once a drawable is set, keeps the height it is offered and sizes its width to
 * match the drawable's aspect ratio. It also records the incoming spec sizes so callers can read
 * them back through the getters.
 */
package com.fennenex.commons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableHeightImageView extends ImageView {

    private int original_width = 0;
    private int original_height = 0;

    public ResizableHeightImageView(Context context) {
        super(context);
    }

    public ResizableHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // Without a drawable the normal ImageView measuring runs, and the recorded sizes keep
        // their values from the last measure that had a drawable.
        if (d != null) {
            original_width = View.MeasureSpec.getSize(widthMeasureSpec);
            original_height = View.MeasureSpec.getSize(heightMeasureSpec);

            // The local named width holds the offered height. A zero intrinsic height would divide
            // by zero, so that case falls back to the normal measure.
            int width = View.MeasureSpec.getSize(heightMeasureSpec);
            if(d.getIntrinsicHeight() == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // For example, with an offered height of 200 and a 300x150 drawable, 200*300/150 gives
            // 400. The view measures 400 wide by 200 high, and the integer division truncates any
            // fraction.
            int height = width * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            setMeasuredDimension(height, width);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public int getOriginalWidth(){
        return original_width;
    }

    public int getOriginalHeight(){
        return original_height;
    }
}
