/*
 * Custom view that covers its whole area with translucent black and leaves one rectangle fully
 * see-through, to highlight a spot beneath it. setParams stores the rectangle in view pixels and
 * drops the cached bitmap. onDraw rebuilds that bitmap whenever it is missing or the view size has
 * changed, then draws it in one call.
 */
package com.fennenex.core.tutorial.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DimOverlay extends View {
    private Bitmap windowFrame;
    public float left = 0, top = 0, right = 0, bottom = 0;

    public DimOverlay(Context context)
    {
        super(context);
    }

    public DimOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setParams(float left, float top, float right,
                                 float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // Dropping the cache forces onDraw to rebuild the frame with the hole at the new position.
        windowFrame = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (windowFrame == null || windowFrame.getWidth() != getWidth()
                || windowFrame.getHeight() != getHeight())
            createWindowFrame(left, this.top, right, bottom);

        canvas.drawBitmap(windowFrame, 0, 0, null);
    }

    /**
     * Paints the full view black at alpha 150 of 255, then draws a transparent rectangle with
     * SRC_OUT. SRC_OUT keeps source times (1 minus destination alpha), and the source alpha is 0,
     * so every pixel inside the rectangle becomes fully transparent. Bitmap.createBitmap needs a
     * positive width and height, so this must not be reached before the view has a size.
     */
    protected void createWindowFrame(Float left, Float top, Float right,
                                     Float bottom) {

        windowFrame = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas osCanvas = new Canvas(windowFrame);

        RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());

        Paint transparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        transparentPaint.setColor(Color.argb(150, 0, 0, 0));

        osCanvas.drawRect(outerRectangle, transparentPaint);

        transparentPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_OUT));

        RectF innerRectangle = new RectF(left, top, right, bottom);

        transparentPaint.setColor(Color.TRANSPARENT);
        osCanvas.drawRect(innerRectangle, transparentPaint);
    }
}
