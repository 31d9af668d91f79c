package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Logs the user out on the server.
 */
public interface DoLogout extends Interactor {
    interface DoLogoutCallback extends Interactor.Callback {
        void onLogoutComplete();
    }

    void execute(DoLogoutCallback callback);
}
