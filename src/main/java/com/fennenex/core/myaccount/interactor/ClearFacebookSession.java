/*
 * Declares the Facebook-logout interactor, which takes the FacebookManager to act on; its callback
 * does not extend Interactor.Callback and has separate success and error methods.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.facebook.FacebookManager;

/**
 * Logs out of Facebook.
 */
public interface ClearFacebookSession extends Interactor {
    interface ClearFacebookSessionCallback {
        void onSessionCleared();

        void onClearSessionError();
    }

    void execute(FacebookManager facebookManager, ClearFacebookSessionCallback callback);
}
