package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Links a Facebook profile to the account.
 */
public interface DoFbAccountLogin extends Interactor {
    interface DoFbAccountLoginCallback extends Interactor.Callback {
        void onFbLoginResponse();
    }

    void execute(String facebookUserData, DoFbAccountLoginCallback callback);
}
