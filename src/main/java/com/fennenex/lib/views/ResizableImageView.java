/*
 * Sizes an image view from its drawable's aspect ratio, taking one dimension from the parent's
 * offer and computing the other from it. It computes either width from height or height from
 * width. When the computed side exceeds what was offered, the content is scrolled by an offset
 * chosen by gravity. The ratio of intrinsic to offered size is kept as the scale.
 */
package com.fennenex.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.fennenex.lib.R;

/**
 * Imagen responsive en ancho o alto.
 */
public class ResizableImageView extends ImageView {
    //log
    private static String LOG_TAG = "ResizableImageView";

    private float margin;
    private float   scale;                          //reescalado
    private boolean onHeight;                       //crecer en alto
    /**
     * This is fixed at construction; the XML default is left when growing in height and top
     * otherwise.
     */
    private final int gravity;

    public ResizableImageView(Context context, boolean onHeight, int gravity){
        super(context);
        this.onHeight = onHeight;
        this.gravity = gravity;
    }

    public ResizableImageView(Context context){
        super(context);
        onHeight = false;
        gravity = Gravity.TOP;
    }

    public ResizableImageView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ResizableImageView);
        onHeight = a.getBoolean(R.styleable.ResizableImageView_onHeight, false);
        gravity = a.getInt(R.styleable.ResizableImageView_gravity, onHeight ? Gravity.LEFT : Gravity.TOP);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        Drawable drawable = getDrawable();

        if(drawable != null){
            if(onHeight){
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Only the offered size is used, never the spec mode. A zero intrinsic height
                // gives width 0 instead of a division by zero.
                int width = drawable.getIntrinsicHeight() == 0 ? 0 : drawable.getIntrinsicWidth()*height/drawable.getIntrinsicHeight();
                setScale((float)drawable.getIntrinsicHeight()/MeasureSpec.getSize(heightMeasureSpec));
                // Here the overflow is checked first, and the halving is integer division, so an
                // overflow of 7 yields a margin of 3.
                if(width-MeasureSpec.getSize(widthMeasureSpec) > 0){
                    if(gravity == Gravity.CENTER)
                        margin = (width-MeasureSpec.getSize(widthMeasureSpec))/2;
                    else if(gravity == Gravity.RIGHT)
                        margin = width-MeasureSpec.getSize(widthMeasureSpec);
                    else
                        margin = 0;

                    if(margin > 0){
                        scrollTo(Math.round(margin), 0);
                    }
                }
                setMeasuredDimension(width, height);
            }else{
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // For example, width 400 with a 200 by 300 drawable gives height 600 and scale
                // 0.5. If 500 was offered, centre gravity gives a margin of (600 - 500) / 2 = 50
                // and scrolls 50 down.
                int height = drawable.getIntrinsicWidth() == 0 ? 0 : drawable.getIntrinsicHeight()*width/drawable.getIntrinsicWidth();
                setScale((float)drawable.getIntrinsicWidth()/MeasureSpec.getSize(widthMeasureSpec));
                if(gravity == Gravity.CENTER)
                    margin = (height-MeasureSpec.getSize(heightMeasureSpec))/2;
                else if(gravity == Gravity.BOTTOM)
                    margin = height-MeasureSpec.getSize(heightMeasureSpec);
                else
                    margin = 0;
                // The margin can be negative when the image is shorter than offered, and only a
                // positive one scrolls.
                if(margin > 0){
                    scrollTo(0, Math.round(margin));
                }
                setMeasuredDimension(width,height);
            }
            return;
        }
        // Without a drawable, the normal ImageView measuring applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //getters y setters
    public float getMargen() {
        return margin;
    }
    /**
     * These setters only store values; nothing is remeasured or scrolled until the next measure
     * pass.
     */
    public void setMargen(float margen) {
        this.margin = margen;
    }
    public float getScale() {
        return scale;
    }
    public void setScale(float scale) {
        this.scale = scale;
    }

    //getters y setters
    public boolean isOnHeight() {
        return onHeight;
    }
    public void setOnHeight(boolean onHeight) {
        this.onHeight = onHeight;
    }
}
