/*
 * Hosts the sign-up background layout and passes its readiness on to a SignUpBackgroundListener.
 * loadImages has the listener build its players sequence. animateTeamPresentationBackground
 * reports the background ready at once, which in the activity starts the first tutorial text. The
 * private helpers animate one view after layout, sliding or growing it in while fading it, and
 * only a call marked last notifies the listener when its animations end.
 */
package com.fennenex.core.login.signupanimation.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fennenex.core.R;

public class SignUpBackgroundView extends FrameLayout {

    // -- Constructors
    public SignUpBackgroundView(Context context) {
        super(context);
        init();
    }

    public SignUpBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignUpBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SignUpBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    // -- End of Constructors

    // -- Private Properties
    private SignUpBackgroundListener listener;

    /**
     * Duration in milliseconds shared by the scale and the fade of each line animation.
     */
    private final int fieldLinesDuration = 400;
    // -- End of Private Properties

    // -- Setup
    private void init() {
        inflate(getContext(), R.layout.signup_background, this);
    }

    /**
     * Must be called before loadImages and animateTeamPresentationBackground, since both call the
     * listener without a null check.
     */
    public void attachListener(SignUpBackgroundListener listener) {
        this.listener = listener;
    }

    public void loadImages() {
        listener.setupPlayersPresentationSequence();
    }

    public void animateTeamPresentationBackground() {
        // The ready callback runs synchronously, before this method returns.
        listener.teamPresentationBackgroundReady();
    }

    private void animateTeamPresentationBackgroundSection(final View vista, final int delay, final boolean last) {
        // Posting defers the work until the view has been laid out, so getHeight returns the
        // measured height rather than 0.
        vista.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animVertical;

                // The view rises from its own height below its place to 0 over 300 ms while fading
                // in, e.g. a 200 px view starts at translationY 200. Both animators get the same
                // delay, so they start together.
                animVertical = ObjectAnimator.ofFloat(vista, "translationY", vista.getHeight(), 0);
                animVertical.setDuration(300).setStartDelay(delay);

                ValueAnimator fadeVista = ObjectAnimator.ofFloat(vista, "alpha", 0.0f, 1.0f);
                fadeVista.setDuration(300).setStartDelay(delay);
                AnimatorSet animacionVista = new AnimatorSet();
                animacionVista.playTogether(animVertical, fadeVista);
                animacionVista.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Staggered sections can share this helper while only the one flagged last
                        // notifies the listener. The null check covers a view with no listener
                        // attached.
                        if (last && listener != null) {
                            listener.teamPresentationBackgroundReady();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animacionVista.start();

            }
        });
    }

    private void animateTeamPresentationBackgroundLines(final View vista, final int delay, final boolean last) {
        vista.post(new Runnable() {
            @Override
            public void run() {
                // With the pivot at the bottom edge, the line grows upward from its base. The
                // scale goes from 0.001 to 1 over fieldLinesDuration, together with the fade.
                vista.setPivotY(vista.getHeight());
                ValueAnimator animVertical = ObjectAnimator.ofFloat(vista, "scaleY", 0.001f, 1);
                animVertical.setDuration(fieldLinesDuration).setStartDelay(delay);

                ValueAnimator fadeVista = ObjectAnimator.ofFloat(vista, "alpha", 0.0f, 1.0f);
                fadeVista.setDuration(fieldLinesDuration).setStartDelay(delay);
                AnimatorSet animacionVista = new AnimatorSet();
                animacionVista.playTogether(animVertical, fadeVista);
                animacionVista.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (last && listener != null) {
                            listener.teamPresentationBackgroundReady();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                animacionVista.start();
            }
        });
    }
    // -- End of Setup


}
