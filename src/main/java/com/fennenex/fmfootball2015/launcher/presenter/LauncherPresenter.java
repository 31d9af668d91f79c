package com.fennenex.fmfootball2015.launcher.presenter;

import android.net.Uri;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter for the launcher: session set-up, canvas configuration and the hand-off to Login.
 */
public interface LauncherPresenter extends BasePresenter {
    void onFacebookDeepLinkLoaded(Uri deepLinkUri);
}
