/*
 * Plays the box-edition intro on the welcome view: it loads four drawables into the cover images,
 * hides the special-edition cover, and after layout runs a timed sequence measured from one start
 * point. The manager cover fades in and zooms from 2.0 to 1.7 over 0 to 600 ms, then shrinks to
 * 1.0 by 1000 ms; the players fade and grow from 800 to 1400 ms; the field image fades in from
 * 1000 to 1400 ms; the logo fades in from 1400 to 1900 ms, and its end fires the listener's ready
 * callback. Afterwards the logo either pulses or leaves with the players.
 */
package com.fennenex.core.login.login.customviews.welcomescreen.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.core.login.login.customviews.welcomescreen.WelcomeScreenListener;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.DisplayUtils;

public class BoxWelcomeScreenAnimator implements WelcomeScreenAnimator {

    @Override
    public void animate(final View view, final boolean mostrarBotones, final WelcomeScreenListener listener) {
        final ImageView coverManagerImage = (ImageView)view.findViewById(R.id.launcher_iv_cover_manager);
        final ImageView playersImage = (ImageView)view.findViewById(R.id.launcher_iv_cover_players);
        final ImageView coverLogo = (ImageView)view.findViewById(R.id.launcher_iv_cover_logo);
        final ImageView fieldManagerImage = (ImageView)view.findViewById(R.id.launcher_iv_cover_manager_with_field);
        final RelativeLayout specialCoverImage = (RelativeLayout)view.findViewById(R.id.launcher_rl_special_cover);

        // Cargamos las imágenes desde los recursos drawable
        ImageDownloaderProvider.get().setImageCache("drawable://"+R.drawable.cover_manager230, coverManagerImage);
        ImageDownloaderProvider.get().setImageCache("drawable://"+R.drawable.cover_players, playersImage);
        ImageDownloaderProvider.get().setImageCache("drawable://"+R.drawable.cover_logo105, coverLogo);
        ImageDownloaderProvider.get().setImageCache("drawable://"+R.drawable.cover_manager100, fieldManagerImage);

        //iniciamos las animaciones a continuacion
        coverManagerImage.post(new Runnable() {
            @Override
            public void run()
            {
                // Necesitamos que coverManagerImage ya este inicializada para obtener su ancho, por eso todo el
                // codigo esta aqui y no justo encima del post
                coverManagerImage.setPivotX(coverManagerImage.getWidth() / 2);
                coverManagerImage.setPivotY(coverManagerImage.getHeight() / 2);

                fieldManagerImage.setPivotX(fieldManagerImage.getWidth() / 2);
                fieldManagerImage.setPivotY(fieldManagerImage.getHeight() / 2);

                coverManagerImage.setVisibility(View.VISIBLE);

                playersImage.setVisibility(View.VISIBLE);
                // Pivot values are in the image's own coordinates: half the display width across
                // and a full display height down from its top-left corner.
                playersImage.setPivotX(DisplayUtils.getDisplayMetrics(view.getContext()).widthPixels/2);
                playersImage.setPivotY(DisplayUtils.getDisplayMetrics(view.getContext()).heightPixels);

                coverLogo.setVisibility(View.VISIBLE);

                // The special-edition cover lives in the same layout, so it is hidden to keep it
                // from covering this animation.
                specialCoverImage.setVisibility(View.GONE);

                int logoPos[] = new int[2];
                coverLogo.getLocationOnScreen(logoPos); //obtenemos la posicion del logo en pantalla

                //fade-in + zoom-out del cartel
                AnimatorSet animSet = new AnimatorSet();
                // The three-value alpha reaches full opacity halfway through and then holds, so
                // over 600 ms the cover is opaque at 300 ms.
                animSet.playTogether(
                        ObjectAnimator.ofFloat(coverManagerImage, "alpha", 0.0f, 1.0f, 1.0f),
                        ObjectAnimator.ofFloat(coverManagerImage, "scaleX", 2.0f, 1.7f),
                        ObjectAnimator.ofFloat(coverManagerImage, "scaleY", 2.0f, 1.7f)
                );
                // A null interpolator makes each child animation linear.
                animSet.setInterpolator(null);
                animSet.setDuration(600).start();


                //reduccion del cartel y aparicion del campo
                AnimatorSet animSetFieldCover = new AnimatorSet();
                animSetFieldCover.playTogether(
                        ObjectAnimator.ofFloat(coverManagerImage, "scaleX", 1.7f, 1.0f),
                        ObjectAnimator.ofFloat(coverManagerImage, "scaleY", 1.7f, 1.0f)
                );

                // The 600 ms delay starts this shrink exactly when the first zoom ends at scale
                // 1.7, so the scale moves without a jump.
                animSetFieldCover.setStartDelay(600);
                animSetFieldCover.setInterpolator(null);
                animSetFieldCover.setDuration(400).start();

                ValueAnimator alphaFieldCover = ObjectAnimator.ofFloat(fieldManagerImage, "alpha", 0.0f, 1.0f, 1.0f);
                alphaFieldCover.setStartDelay(1000);
                alphaFieldCover.setInterpolator(null);
                alphaFieldCover.setDuration(400).start();

                //fade-in + zoom-in de los jugadores
                AnimatorSet animSetPlayers = new AnimatorSet();
                animSetPlayers.playTogether(
                        ObjectAnimator.ofFloat(playersImage, "alpha", 0.0f, 1.0f, 1.0f),
                        ObjectAnimator.ofFloat(playersImage, "scaleX", 0.5f, 1.0f),
                        ObjectAnimator.ofFloat(playersImage, "scaleY", 0.5f, 1.0f)
                );
                // Delay 800 plus duration 600 ends the players at 1400 ms, when the logo begins.
                animSetPlayers.setStartDelay(800);
                animSetPlayers.setInterpolator(null);
                animSetPlayers.setDuration(600).start();

                //aparicion del logo
                ValueAnimator aparicionLogo = ObjectAnimator.ofFloat(coverLogo, "alpha", 0.0f, 1.0f, 1.0f);
                // Starts at 1400 ms and, with 500 ms duration, finishes at 1900 ms.
                aparicionLogo.setStartDelay(1400);
                aparicionLogo.setInterpolator(new LinearInterpolator());
                aparicionLogo.addListener(new Animator.AnimatorListener() {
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
                aparicionLogo.setDuration(500).start();

                if(mostrarBotones) {
                    // The first two-pulse beat runs 2000 ms after this point (shortly after the
                    // logo has appeared) and the runnable reposts itself, so the beat repeats
                    // every 2000 ms.
                    coverLogo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playTwoPulsesOnLogo(coverLogo);
                            coverLogo.postDelayed(this, 2000);
                        }
                    }, 2000);
                } else {
                    //desaparicion del logo
                    ValueAnimator desaparicionLogo = ObjectAnimator.ofFloat(coverLogo, "translationY", 0.0f, 100);
                    desaparicionLogo.setStartDelay(3300);
                    desaparicionLogo.setInterpolator(new LinearInterpolator());
                    desaparicionLogo.setDuration(500).start();

                    ValueAnimator desaparicionLogoAlpha = ObjectAnimator.ofFloat(coverLogo, "alpha", 1.0f, 0.0f, 0.0f);
                    desaparicionLogoAlpha.setStartDelay(3300);
                    desaparicionLogoAlpha.setInterpolator(new LinearInterpolator());
                    desaparicionLogoAlpha.setDuration(500).start();

                    //y alpha a los de los jugadores
                    ValueAnimator playersAlpha = ObjectAnimator.ofFloat(playersImage, "alpha", 1.0f, 0.0f, 0.0f);
                    playersAlpha.setStartDelay(3300);
                    playersAlpha.setInterpolator(new LinearInterpolator());
                    playersAlpha.setDuration(500).start();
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
        // Scale up 10 percent over 200 ms, then the delayed down set brings it back over the next
        // 200 ms.
        AnimatorSet up = new AnimatorSet();
        up.playTogether(
                ObjectAnimator.ofFloat(logo, "scaleX", 1.0f, 1.1f),
                ObjectAnimator.ofFloat(logo, "scaleY", 1.0f, 1.1f)
        );
        up.setDuration(200).start();

        AnimatorSet down = new AnimatorSet();
        down.playTogether(
                ObjectAnimator.ofFloat(logo, "scaleX", 1.1f, 1.0f),
                ObjectAnimator.ofFloat(logo, "scaleY", 1.1f, 1.0f)
        );
        down.setStartDelay(200);
        down.setDuration(200).start();
    }
}
