package com.fennenex.core.login.login.customviews.welcomescreen;

/**
 * Told by the welcome screen's animator when its intro has played and the screen is ready.
 */
public interface WelcomeScreenListener {
    void onWelcomeScreenReady();
}
