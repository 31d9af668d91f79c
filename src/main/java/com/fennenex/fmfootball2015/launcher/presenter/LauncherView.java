/*
 * Lists what LauncherPresenterImpl asks of the launcher screen: context, intent, version and game
 * URL to read, plus the brand animation, deep-link loading, navigation to the game and the
 * connection-error notice to trigger.
 */
package com.fennenex.fmfootball2015.launcher.presenter;

import android.content.Context;
import android.content.Intent;

import com.fennenex.presenter.BaseView;

/**
 * Launcher surface driven by LauncherPresenterImpl.
 */
public interface LauncherView extends BaseView {
    Context getApplicationContext();

    Intent getIntent();

    String getClassName();

    String getGameUrl();

    String getVersionName();

    void animateBrand();

    void loadFacebookDeepLink();

    void goToGame(Intent intent);

    void notifyConnectionError();
}
