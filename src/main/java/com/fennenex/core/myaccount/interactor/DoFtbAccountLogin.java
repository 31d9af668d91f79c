package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Links an FTB account to the account.
 */
public interface DoFtbAccountLogin extends Interactor {
    interface DoFtbAccountLoginCallback extends Interactor.Callback {
        void onFtbLoginResponse();
    }

    void execute(String ftbAccountData, DoFtbAccountLoginCallback callback);
}
