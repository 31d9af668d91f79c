/*
 * Draws a RelativeLayout as a rounded, bordered button that darkens its children while pressed and
 * fades when disabled. init sets up three things: a density-scaled corner radius, a mutated copy
 * of the button_background gradient with a stroke, and a multiply-filter paint. onSizeChanged
 * turns the current size into a clip path and a pre-rendered bitmap of that drawable. draw clips
 * the view to the path and then paints the bitmap on top. onTouchEvent toggles isTapped and
 * invalidates, so dispatchDraw can choose the filtered or the plain route. draw relies on path,
 * which only onSizeChanged sets.
 */
package com.fennenex.core.league.league.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.core.R;

public class LeagueButton extends RelativeLayout
{
    /**
     * Opaque grey used for the border stroke applied in init.
     */
    private static final int DEFAULT_BORDER_COLOR = 0xffa8a5a5;
    /**
     * Radius in pixels for both axes of the clip path's corners, set once in init.
     */
    private float cornerRadius;
    private Paint paintFilter;
    /**
     * True while a finger is down or moving over the view, and read by dispatchDraw to choose the
     * darkened drawing.
     */
    private boolean isTapped;

    private Path path;
    private Paint paint;
    /**
     * Holds the drawable rendered at the current size, so draw only paints this bitmap rather than
     * the drawable itself.
     */
    private Bitmap gradientBitmap;
    private GradientDrawable gradientDrawable;

    public LeagueButton(Context context)
    {
        super(context);
        init(context, null);
    }

    public LeagueButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public LeagueButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Empty listener so the view is clickable and receives touch events
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        DisplayMetrics displayMetrics   = getContext().getResources().getDisplayMetrics();
        // Scales 4 by xdpi over the 160 baseline density; an xdpi of 320 gives an 8 pixel radius.
        cornerRadius                    = (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT) * 4;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        gradientDrawable = (GradientDrawable)ResourcesCompat.getDrawable(getResources(), R.drawable.button_background, null);
        // mutate gives this view its own drawable state, so setColor and setStroke below don't
        // alter other users of the same resource.
        gradientDrawable = (GradientDrawable) gradientDrawable.mutate();
        gradientDrawable.setColor(0xffffff);

        // Same scale for a 1.5 unit border, rounded to whole pixels: an xdpi of 320 gives
        // round(3.0) = 3.
        int border = Math.round((displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT) * 1.5f);
        gradientDrawable.setStroke(border, DEFAULT_BORDER_COLOR);

        paintFilter                 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // MULTIPLY by 0xff555555 scales each colour channel of the children to about a third,
        // which darkens them.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(0xff555555, PorterDuff.Mode.MULTIPLY);
        paintFilter.setColorFilter(filter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children are drawn into an offscreen layer, and the filter applies when the layer is
        // composited back, so a disabled view never shows the pressed look.
        if(isTapped && isEnabled())
        {
            canvas.saveLayer(null, paintFilter, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
        else
        {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        // super.draw paints the background and, through dispatchDraw, the children, all clipped to
        // the rounded path. The restore comes before the bitmap is drawn, so the bitmap lands over
        // the children unclipped and unfiltered.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
        if(gradientBitmap != null)   canvas.drawBitmap(gradientBitmap, 0, 0, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds path and bitmap on every size change so both match the new bounds.
        RectF rectF = new RectF(0, 0, w, h);
        path = new Path();
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        path.close();

        gradientBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas   = new Canvas(gradientBitmap);

        gradientDrawable.setBounds(0, 0, w, h);
        gradientDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // DOWN and MOVE count as pressed, while UP, CANCEL and any other action clear the state;
        // invalidate then redraws with the new look.
        if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
        {
            isTapped    = true;
        }
        else
        {
            isTapped    = false;
        }

        invalidate();
        // A disabled button reports the event as not handled and skips super.onTouchEvent, so no
        // click is performed.
        return isEnabled() && super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        // The disabled state shows at 20 percent opacity.
        if(enabled) setAlpha(1f);
        else        setAlpha(0.2f);

        invalidate();
    }

    @Override
    public boolean hasOverlappingRendering()
    {
        // Tells the framework it may apply alpha without an offscreen buffer, which matters
        // because setEnabled(false) sets alpha to 0.2.
        return false;
    }
}
