package com.fennenex.commons.commonfragment.animators;

import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;

public abstract class BaseHeaderAnimator {

    abstract protected void setColors(Views v);
    abstract protected void setTexts(Views v);
    abstract protected void loadImages(Views v);
    abstract protected void attachListeners(Views v);

    /**
     * Anima el TextView de la cabecera y lo coloca verde si es positivo y rojo si es negativo
     * @param textViewToAnimate texto a animar
     * @param diff diferencia mostrada, su signo determinará también el color del TextView
     */
    protected void animateHeaderText(TextView textViewToAnimate, int diff){
        // A zero difference leaves the view untouched: no colour change and no animation.
        if(diff != 0){
            setAnimationTextColor(textViewToAnimate, diff);
            setAnimHeader(textViewToAnimate, diff);
        }
    }

    /**
     * Anima un TextView
     * @param diff número dentro del TextView y su signo determina la animación
     */
    protected synchronized void setAnimHeader(final TextView textViewToAnimate, final int diff){
        if(textViewToAnimate == null) return;


        // Cancels any running animation so that a new difference restarts from the beginning.
        if(textViewToAnimate.getAnimation() != null)
            textViewToAnimate.getAnimation().cancel();
        textViewToAnimate.clearAnimation();
        // Placeholder until onAnimationStart writes the signed value.
        textViewToAnimate.setText(".");
        // Positive: slides up from three view heights below to its resting place; negative: slides
        // from rest down three heights.
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, diff >= 0 ? 3.0f : 0.0f,Animation.RELATIVE_TO_SELF, diff >= 0 ? 0.0f : 3.0f);                //  new TranslateAnimation(xFrom,xTo, yFrom,yTo)
        animation.setDuration(2000); // animation duration
        // Gains ease out as they arrive, and losses speed up as they leave.
        animation.setInterpolator(diff >= 0 ? new DecelerateInterpolator() : new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if(textViewToAnimate == null){
                    return;
                }

                // Example: a diff of 1500 shows "+" followed by the formatted 1500; only
                // non-negative values get the plus sign.
                textViewToAnimate.setText((diff >= 0 ? "+" : "") + Functions.formatNumber(diff));
            }

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
                if(textViewToAnimate == null)
                    return;

                // Clears the text so nothing is left after the two-second run.
                textViewToAnimate.setText("");
            }
        });

        textViewToAnimate.startAnimation(animation);
    }

    /**
     * Pone el color correspondiente a una animación de la cabecera
     * @param diff número diferencia mostrada
     */
    protected void setAnimationTextColor(TextView tv, int diff){
        tv.setTextColor(Color.parseColor(diff >= 0 ? "#33cc00" : "#cc3333"));
    }

}
