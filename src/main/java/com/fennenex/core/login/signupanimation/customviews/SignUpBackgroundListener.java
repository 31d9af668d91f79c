package com.fennenex.core.login.signupanimation.customviews;

/**
 * Receives the sign-up background's set-up and ready signals.
 */
public interface SignUpBackgroundListener {
    void setupPlayersPresentationSequence();

    void teamPresentationBackgroundReady();
}
