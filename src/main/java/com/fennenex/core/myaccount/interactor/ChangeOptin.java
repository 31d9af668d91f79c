package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Stores whether third parties may use the user's data.
 */
public interface ChangeOptin extends Interactor {
    interface ChangeOptinCallback extends Interactor.Callback {
        void onChangeOptinSuccess();
    }

    void execute(boolean isChecked, ChangeOptinCallback callback);
}
