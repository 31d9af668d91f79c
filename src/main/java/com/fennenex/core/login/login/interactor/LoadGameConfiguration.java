/*
 * Declares the use case that loads the game configuration. The caller supplies the device, app and
 * update details, and the response comes back on the callback.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.core.login.login.model.LoadGameConfigurationResponse;
import com.fennenex.executor.Interactor;

/**
 * Loads the game configuration; the result arrives through LoadGameConfigurationCallback.
 */
public interface LoadGameConfiguration extends Interactor {

    /**
     * The callback comes first. The nine values after it are handed to the implementation as
     * given.
     */
    void execute(LoadGameConfigurationCallback callback,
                 int license,
                 String deviceUid,
                 String deviceMaker,
                 String appVersion,
                 String deviceModel,
                 String deviceScreen,
                 String updatesTextos,
                 String updatesImagenes,
                 String imagePrefix);

    /**
     * onConfigurationLoaded carries the success result; failures arrive through the base
     * Callback's methods.
     */
    interface LoadGameConfigurationCallback extends Callback {
        void onConfigurationLoaded(LoadGameConfigurationResponse response);
    }
}
