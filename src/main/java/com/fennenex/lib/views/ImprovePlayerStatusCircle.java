/*
 * Builds a pulsing status indicator by inflating a layout with three stacked circles and tinting
 * the middle and front ones with the configured colour. Unless told to begin stopped, it starts an
 * endless shrink-and-grow animation on each circle. The circles pulse at the base duration, one
 * and a half times it and twice it, so they drift out of phase. XML attributes override the
 * colour, duration and start behaviour.
 */
package com.fennenex.lib.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fennenex.lib.R;

/**
 * Muestra un elemento circular con animaciones de zoom.
 */
public class ImprovePlayerStatusCircle extends FrameLayout {
    private enum CircleTypes{
        BACK_CIRCLE,
        MIDDLE_CIRCLE,
        FRONT_CIRCLE
    }

    //valores
    private Integer innerColor = getResources().getColor(R.color.green);
    /**
     * This is the base pulse length in milliseconds; with the default 500 the three circles use
     * 500, 750 and 1000.
     */
    private Integer animDuration = 500;
    /**
     * It stays false when no attributes are given, so instances built in code start animating at
     * once.
     */
    private boolean beginStopped;               //antes de empezar, parado

    public ImprovePlayerStatusCircle(Context context) {
        super(context);
        init(null);
    }

    public ImprovePlayerStatusCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImprovePlayerStatusCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     *Inicializa todos los valores
     *
     * @param attrs atributos personalizados para el ImprovePlayerStatusCircle XML
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImprovePlayerStatusCircle);
            //obtención de los atributos
            innerColor = a.getInteger(R.styleable.ImprovePlayerStatusCircle_innerColor, getResources().getColor(R.color.green));
            animDuration = a.getInteger(R.styleable.ImprovePlayerStatusCircle_animDuration, 500);
            beginStopped = a.getBoolean(R.styleable.ImprovePlayerStatusCircle_beginStopped, false);
            a.recycle();
        }

        // Inflation has to come first, because the colouring and animation steps look the circles
        // up by id among the inflated children.
        inflate(getContext(), R.layout.improve_player_status_circle, this);
        setCircleColors();
        if(!beginStopped)
            startAnimation();
    }

    /**
     * Colorea los circulos anillo
     */
    private void setCircleColors() {
        View middleCircle = findViewById(R.id.middleCircle);
        View frontCircle = findViewById(R.id.frontCircle);
        // The layout's circle backgrounds must be GradientDrawable instances, or these casts
        // throw.
        GradientDrawable middleCircleBackground = (GradientDrawable) middleCircle.getBackground();
        GradientDrawable frontCircleBackground = (GradientDrawable) frontCircle.getBackground();
        middleCircleBackground.setColor(innerColor);
        frontCircleBackground.setColor(innerColor);
    }

    ////////////
    //MANEJOS///
    ////////////
    public void startAnimation() {
        // The work is posted so it runs after layout, when the circles have real widths for the
        // end scale.
        this.post(new Runnable() {
            @Override
            public void run() {
                startCircleAnim(CircleTypes.BACK_CIRCLE, animDuration);
                startCircleAnim(CircleTypes.MIDDLE_CIRCLE, (int) (animDuration * 1.5));
                startCircleAnim(CircleTypes.FRONT_CIRCLE, animDuration * 2);
            }
        });
    }
    private void startCircleAnim(CircleTypes whichCircle, int duration) {
        View circle;
        switch(whichCircle) {
            case BACK_CIRCLE:
                circle = findViewById(R.id.backCircle);
                break;
            case MIDDLE_CIRCLE:
                circle = findViewById(R.id.middleCircle);
                break;
            default:
            case FRONT_CIRCLE:
                circle = findViewById(R.id.frontCircle);
                break;
        }
        // If the layout lacks this circle, it is skipped without error.
        if (circle == null) return;

        float originalWidth = circle.getWidth();
        // The end scale shrinks the circle by the 3dp dimension: a 100 px circle with that
        // dimension at 9 px gives 100 / 109, about 0.92.
        float scaleEnd = originalWidth / (originalWidth + getResources().getDimensionPixelSize(R.dimen._3dp));

        // With a single value the animator starts from the view's current scale, and reverse mode
        // brings it back, so each cycle pulses between the two.
        ValueAnimator scaleAnimX = ObjectAnimator.ofFloat(circle, "scaleX", scaleEnd);
        scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimX.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator scaleAnimY = ObjectAnimator.ofFloat(circle, "scaleY", scaleEnd);
        scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimY.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet combinedAnim = new AnimatorSet();
        combinedAnim.playTogether(scaleAnimX, scaleAnimY);
        // The set duration applies to each child animator, giving the length of one shrink or one
        // grow.
        combinedAnim.setDuration(duration);

        combinedAnim.start();
    }
}
