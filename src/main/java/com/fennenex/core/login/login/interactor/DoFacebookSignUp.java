package com.fennenex.core.login.login.interactor;

import com.fennenex.core.login.login.model.DoFacebookSignUpResponse;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Registers a user with a Facebook profile; the result arrives through FacebookSignUpCallback.
 */
public interface DoFacebookSignUp extends Interactor {

    void execute(FacebookSignUpCallback callback, String deviceUid, JSONObject jFacebookProfile, boolean isOptinChecked);

    interface FacebookSignUpCallback extends Callback {
        void onFacebookSignUpComplete(DoFacebookSignUpResponse response);
    }
}
