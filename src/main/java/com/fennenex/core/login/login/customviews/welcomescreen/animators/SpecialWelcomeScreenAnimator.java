/*
 * Plays the special-edition intro: it hides the three box-cover images, shows the special cover,
 * and after layout fades the cover in over 500 ms with deceleration, then fades the special logo
 * in from 500 to 1000 ms and fires the listener's ready callback when that fade finishes normally.
 * With buttons the logo then pulses every 2000 ms; without them it slides down and fades out at
 * 3000 ms. The pulse reaches only 3 percent, against 10 percent in the box variant.
 */
package com.fennenex.core.login.login.customviews.welcomescreen.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.core.login.login.customviews.welcomescreen.WelcomeScreenListener;

public class SpecialWelcomeScreenAnimator implements WelcomeScreenAnimator {

    @Override
    public void animate(View mainView, final boolean mostrarBotones, final WelcomeScreenListener listener) {
        final ImageView coverManagerImage = (ImageView)mainView.findViewById(R.id.launcher_iv_cover_manager);
        final ImageView playersImage = (ImageView)mainView.findViewById(R.id.launcher_iv_cover_players);
        final ImageView coverLogo = (ImageView)mainView.findViewById(R.id.launcher_iv_cover_logo);
        final RelativeLayout specialCoverImage = (RelativeLayout)mainView.findViewById(R.id.launcher_rl_special_cover);
        final ImageView specialLogo = (ImageView)mainView.findViewById(R.id.launcher_iv_logo);

        // These views belong to the box animation in the same layout, and GONE also drops them
        // from layout.
        coverManagerImage.setVisibility(View.GONE);
        playersImage.setVisibility(View.GONE);
        coverLogo.setVisibility(View.GONE);

        specialCoverImage.setVisibility(View.VISIBLE);

        //iniciamos las animaciones a continuacion
        specialCoverImage.post(new Runnable() {
            @Override
            public void run() {
                // The three-value alpha is at full opacity before the end, and the decelerating
                // curve makes most of the rise happen early.
                ValueAnimator fadeInCover = ObjectAnimator.ofFloat(specialCoverImage, "alpha", 0.0f, 1.0f, 1.0f);
                fadeInCover.setInterpolator(new DecelerateInterpolator());
                fadeInCover.setDuration(500).start();

                ValueAnimator fadeInLogo = ObjectAnimator.ofFloat(specialLogo, "alpha", 0.0f, 1.0f, 1.0f);
                // The 500 ms delay matches the cover fade, so the logo starts only once the cover
                // is fully shown.
                fadeInLogo.setStartDelay(500);
                fadeInLogo.setInterpolator(new LinearInterpolator());
                fadeInLogo.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(listener != null) {
                            listener.onWelcomeScreenReady();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                fadeInLogo.setDuration(500).start();

                if(mostrarBotones) {
                    // Starts 2000 ms after the post and reposts itself, repeating the two-pulse
                    // beat every 2000 ms.
                    specialLogo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playTwoPulsesOnLogo(specialLogo);
                            specialLogo.postDelayed(this, 2000);
                        }
                    }, 2000);
                } else {
                    // Exit runs from 3000 to 3500 ms, 2 s after the logo is fully visible; only
                    // the logo moves, and the cover stays in place.
                    ValueAnimator desaparicionLogo = ObjectAnimator.ofFloat(specialLogo, "translationY", 0.0f, 100);
                    desaparicionLogo.setStartDelay(3000);
                    desaparicionLogo.setInterpolator(new LinearInterpolator());
                    desaparicionLogo.setDuration(500).start();

                    ValueAnimator desaparicionLogoAlpha = ObjectAnimator.ofFloat(specialLogo, "alpha", 1.0f, 0.0f, 0.0f);
                    desaparicionLogoAlpha.setStartDelay(3000);
                    desaparicionLogoAlpha.setInterpolator(new LinearInterpolator());
                    desaparicionLogoAlpha.setDuration(500).start();
                }
            }
        });
    }


    @Override
    public void playTwoPulsesOnLogo(final ImageView logo) {
        playPulseLogoAnimation(logo);
        logo.postDelayed(new Runnable() {
            @Override
            public void run() {
                playPulseLogoAnimation(logo);
            }
        }, 450);
    }

    @Override
    public void playPulseLogoAnimation(final ImageView logo) {
        // Peaks at 1.03 after 200 ms and returns to 1.0 by 400 ms.
        AnimatorSet up = new AnimatorSet();
        up.playTogether(
                ObjectAnimator.ofFloat(logo, "scaleX", 1.0f, 1.03f),
                ObjectAnimator.ofFloat(logo, "scaleY", 1.0f, 1.03f)
        );
        up.setDuration(200).start();

        AnimatorSet down = new AnimatorSet();
        down.playTogether(
                ObjectAnimator.ofFloat(logo, "scaleX", 1.03f, 1.0f),
                ObjectAnimator.ofFloat(logo, "scaleY", 1.03f, 1.0f)
        );
        down.setStartDelay(200);
        down.setDuration(200).start();
    }

}
