package com.fennenex.core.login.signupanimation.loginsequences;

/**
 * Receives the skip state and the end of each sign-up sequence.
 */
public interface SignUpSequenceListener {
    void enableSkip(boolean enable);

    void onSequenceFinished(int idSequence);
}
