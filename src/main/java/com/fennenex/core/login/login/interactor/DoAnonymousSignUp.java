/*
 * Declares the anonymous sign-up use case. The caller passes only a callback, and the result comes
 * back through onAnonymousSignUpComplete.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.core.login.login.model.DoAnonymousSignUpResponse;
import com.fennenex.executor.Interactor;

/**
 * Registers an anonymous user; the result arrives through AnonymousSignUpCallback.
 */
public interface DoAnonymousSignUp extends Interactor {

    void execute(AnonymousSignUpCallback callback);

    /**
     * As an Interactor Callback, it also receives any failure notifications that base type
     * declares.
     */
    interface AnonymousSignUpCallback extends Callback {
        void onAnonymousSignUpComplete(DoAnonymousSignUpResponse response);
    }
}
