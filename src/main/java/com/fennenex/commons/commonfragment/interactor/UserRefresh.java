package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.executor.Interactor;

/**
 * Refreshes the user data from the server.
 */
public interface UserRefresh extends Interactor {

    interface Callback extends Interactor.Callback {
        void onUserRefreshed();
    }

    void execute(Callback callback);
}
