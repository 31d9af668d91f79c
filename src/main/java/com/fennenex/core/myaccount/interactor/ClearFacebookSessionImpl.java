/*
 * Logs the user out through a FacebookManager on a background executor and reports the outcome on
 * the main thread. execute stores the manager and the callback, then hands this runnable to the
 * executor. run calls logout and posts either onSessionCleared or onClearSessionError back through
 * MainThread.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.executor.MainThread;
import com.fennenex.facebook.FacebookManager;

import javax.inject.Inject;

public class ClearFacebookSessionImpl extends InteractorImpl implements ClearFacebookSession {

    private ClearFacebookSessionCallback callback;

    private MainThread mainThread;
    private Executor executor;

    private FacebookManager facebookManager;

    /**
     * Injected constructor, reached through ClearFacebookSessionImpl_Factory.newInstance. The
     * manager is not injected, so it must arrive through execute before run is called.
     */
    @Inject
    ClearFacebookSessionImpl(Executor executor, MainThread mainThread){
        this.executor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(FacebookManager facebookManager, ClearFacebookSessionCallback callback) {
        this.callback = callback;
        this.facebookManager = facebookManager;
        executor.run(this);
    }

    @Override
    public void run() {
        try {
            facebookManager.logout();
            notifyFacebookLogoutComplete();
        }catch(Exception e){
            e.printStackTrace();
            notifyFacebookLogoutError();
        }
    }

    private void notifyFacebookLogoutComplete(){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onSessionCleared();
            }
        });
    }

    private void notifyFacebookLogoutError(){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onClearSessionError();
            }
        });
    }
}
