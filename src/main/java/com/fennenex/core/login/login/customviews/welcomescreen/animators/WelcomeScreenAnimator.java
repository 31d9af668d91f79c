package com.fennenex.core.login.login.customviews.welcomescreen.animators;

import android.view.View;
import android.widget.ImageView;

import com.fennenex.core.login.login.customviews.welcomescreen.WelcomeScreenListener;

/**
 * One way of playing the welcome screen's intro over its view, then pulsing the logo.
 */
public interface WelcomeScreenAnimator {
    void animate(View view, boolean mostrarBotones, WelcomeScreenListener listener);

    void playTwoPulsesOnLogo(ImageView logo);

    void playPulseLogoAnimation(ImageView logo);
}
