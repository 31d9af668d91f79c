package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Links an e-mail address to the account.
 */
public interface ValidateMail extends Interactor {
    interface ValidateMailCallback extends Interactor.Callback {
        void onEmailValidated();
    }

    void execute(String email, ValidateMailCallback callback);
}
