package com.fennenex.core.login.login.interactor;

import com.fennenex.core.login.login.model.DoFTBAccountSignUpResponse;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Registers a user with an FTB account; the result arrives through FTBAccountSignUpCallback.
 */
public interface DoFTBAccountSignUp extends Interactor {

    void execute(FTBAccountSignUpCallback callback, String deviceUid, JSONObject ftbAccountData, boolean isOptinChecked);

    interface FTBAccountSignUpCallback extends Callback {
        void onFTBAccountSignUpComplete(DoFTBAccountSignUpResponse response);
    }
}
