package com.fennenex.fmfootball2015.launcher.interactor;

import android.content.Context;

import com.fennenex.executor.Interactor;

/**
 * Registers the messaging device token on the server.
 */
public interface SaveDeviceToken extends Interactor {
    void execute(Context context);
}
