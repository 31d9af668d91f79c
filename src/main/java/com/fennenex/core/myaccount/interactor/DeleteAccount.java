/*
 * Declares the account-deletion interactor: execute takes only a callback, which onAccountDeleted
 * reports success to.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Deletes the user's account.
 */
public interface DeleteAccount extends Interactor {
    interface DeleteAccountCallback extends Interactor.Callback {
        void onAccountDeleted();
    }

    void execute(DeleteAccountCallback callback);
}
