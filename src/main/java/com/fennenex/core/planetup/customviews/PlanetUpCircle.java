/*
 * Draws one half-transparent filled circle in the color of the current user's planet. Its
 * placement comes from two flags set once in init. init reads the flags and builds the Paint, and
 * onDraw works out the radius and center from the view width each time it draws. In the layout
 * preview the color comes from a NullPlanet, so no user lookup happens there.
 */
package com.fennenex.core.planetup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.planets.NullPlanet;
import com.fennenex.data.user.UserManager;

public class PlanetUpCircle extends View {

    /*
     *   ATTRIBUTES
     */
    private Paint paint;
    /**
     * Picks one of the two partial placements in onDraw, and is read only when isFullWidth is
     * false.
     */
    private boolean isLeftCircle;
    /**
     * When true, the circle's radius equals the view width and its center is the view's top-left
     * corner.
     */
    private boolean isFullWidth;


    /*
     *   LIFECYCLE
     */
    public PlanetUpCircle(Context context) {
        // A view created in code has no XML attributes, so init falls back to the left-circle
        // defaults.
        super(context);
        init(context, null);
    }

    public PlanetUpCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlanetUpCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /*
     *   CUSTOM METHODS
     */
    private void init(Context context, AttributeSet attrs) {
        // These defaults match the ones passed to getBoolean below. A view built in code therefore
        // looks the same as an XML view that leaves out both attributes.
        if (attrs == null) {
            isLeftCircle = true;
            isFullWidth = false;
        } else {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlanetUpCircle, 0, 0);
            try {
                //la prioridad del isFullWidth*true anula el valor de isLeftCircle*
                isLeftCircle = typedArray.getBoolean(R.styleable.PlanetUpCircle_is_left, true);
                isFullWidth = typedArray.getBoolean(R.styleable.PlanetUpCircle_is_full_width, false);
            } finally {
                // Recycling in finally returns the TypedArray to the pool even if reading a value
                // throws.
                typedArray.recycle();
            }
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // At runtime the color is fixed to the user's planet at construction time. A later planet
        // change doesn't recolor an existing view.
        int planetColor = isInEditMode() ? new NullPlanet().getColor() : Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId()).getColor();
        paint.setColor(planetColor);
        // setAlpha runs after setColor, so it replaces the color's own alpha with 127 of 255,
        // about half opaque.
        paint.setAlpha(127);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int circleRadius;
        float circleCenterX; //X coord del centro del círculo
        float circleCenterY; //Y coord del centro del círculo

        // The center is (0,0) and the radius equals the width. With width 400, only the part of a
        // radius-400 disc inside the view shows, which is the quarter disc reaching the right edge
        // along the top.
        if (isFullWidth) {
            circleRadius = getWidth();
            circleCenterX = 0f;
            circleCenterY = 0f;
        } else {
            float circleToViewMultiplierH = 0.95f;
            float circleToViewMultiplierV = 0.25f;
            // The radius is 95% of the width, truncated to int, so width 400 gives 380.
            circleRadius = (int) (getWidth() * circleToViewMultiplierH);
            if (isLeftCircle) {
                // With radius 380 the center is (-38, 95), just left of the view and a quarter
                // radius down.
                circleCenterX = -0.1f * circleRadius;
                circleCenterY = circleToViewMultiplierV * circleRadius;
            } else {
                // With radius 380 the center is (522.5, 636.5), outside the view to the lower
                // right. Only an arc from the disc's upper-left part can reach into the view.
                circleCenterX = 1.375f * circleRadius;
                circleCenterY = 1.675f * circleRadius;
            }
        }

        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);
    }
}
