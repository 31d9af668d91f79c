package com.fennenex.core.playertransaction.negotiation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fennenex.commons.AnimListener;
import com.fennenex.core.R;

/**
 * Click listener that toggles a view between two heights taken from dimension resources, animating
 * the height over FOLD_DURATION (300 ms) with deceleration.
 */
public class FlapBackgroundListener implements View.OnClickListener {

    //region VARIABLES
    private static final int FOLD_DURATION = 300;
    private View vFlapBackground;
    /**
     * The target state. It is set before the animation starts, so a click during an animation
     * reverses direction.
     */
    private boolean isFlapOpen;
    private float openHeight;
    private float closeHeight;
    /**
     * True from the moment an open or close is requested until that animation's end callback runs.
     */
    private boolean isFlapOpenningOrClosing;
    private ValueAnimator flapAnimator;
    //endregion

    //region CONSTRUCTORES
    FlapBackgroundListener(View flap) {
        vFlapBackground = flap;
        openHeight = flap.getResources().getDimension(R.dimen.item_top_players_negotiation_flap_unfold_size);
        closeHeight = flap.getResources().getDimension(R.dimen.item_top_players_negotiation_flap_fold_size);
    }
    //endregion

    //region LISTENERS
    @Override
    public void onClick(View view) {
        if (isFlapOpen) {
            closeFlap();
        } else {
            openFlap();
        }
    }
    //endregion

    //region ANIMACIONES

    private float stopFlapAnimator(float idleHeight) {
        if (flapAnimator == null || !flapAnimator.isRunning()) {
            return idleHeight;
        }
        float currentHeight = (float) flapAnimator.getAnimatedValue();
        flapAnimator.removeAllListeners();
        flapAnimator.cancel();
        return currentHeight;
    }

    /***
     * Abre un flap el cual es un diseño que se despliega hacia abajo la diferencia del uso normal
     * es que nosotros aqui nos estamos jugando con la propiedad heigth del diseño para indicar la sensacion
     * de que se esta subiendo hacia la parte superior
     *
     */
    void openFlap() {
        // An open request is ignored only when the flap is already open and idle. While an
        // animation runs, it starts a new one from the current height.
        if (isFlapOpen && !isFlapOpenningOrClosing) {
            return;
        }
        // Flipped before posting so that onClick, reading it immediately, already sees the new
        // direction.
        isFlapOpen = true;
        synchronized (this) {
            isFlapOpenningOrClosing = true;
        }
        // Posted to the view's queue so that the animator starts, and its updates run, on the UI
        // thread.
        vFlapBackground.post(() -> {
            ValueAnimator animatorHeight = ValueAnimator.ofFloat(stopFlapAnimator(closeHeight), openHeight);
            flapAnimator = animatorHeight;
            animatorHeight.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                // The layout height is in pixels; the int cast truncates fractional values, so
                // 87.9 becomes 87.
                vFlapBackground.getLayoutParams().height = (int) (animatedValue);
                vFlapBackground.requestLayout();
            });
            animatorHeight.setDuration(FOLD_DURATION);
            animatorHeight.setInterpolator(new DecelerateInterpolator());
            animatorHeight.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    synchronized (FlapBackgroundListener.this) {
                        isFlapOpenningOrClosing = false;
                    }
                }
            });
            animatorHeight.start();
        });
    }

    /***
     * Cierra un flap el cual es un diseño que se despliega hacia abajo la diferencia del uso normal
     * es que nosotros aqui nos estamos jugando con la propiedad heigth del diseño para indicar la sensacion
     * de que se esta cerrando desde la parte superior
     *
     */
    private void closeFlap() {
        // This mirrors openFlap. It returns only when the flap is closed and idle.
        if (!isFlapOpen && !isFlapOpenningOrClosing) {
            return;
        }
        isFlapOpen = false;
        synchronized (this) {
            isFlapOpenningOrClosing = true;
        }
        vFlapBackground.post(() -> {
            ValueAnimator animatorHeight = ValueAnimator.ofFloat(stopFlapAnimator(openHeight), closeHeight);
            flapAnimator = animatorHeight;
            animatorHeight.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                vFlapBackground.getLayoutParams().height = (int) (animatedValue);
                vFlapBackground.requestLayout();
            });
            animatorHeight.setDuration(FOLD_DURATION);
            animatorHeight.setInterpolator(new DecelerateInterpolator());
            animatorHeight.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    synchronized (FlapBackgroundListener.this) {
                        isFlapOpenningOrClosing = false;
                    }
                }
            });
            animatorHeight.start();
        });
    }

    //endregion


}
