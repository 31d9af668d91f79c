package com.fennenex.fmfootball2015.launcher.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.fmfootball2015.launcher.model.CanvasConfiguration;

/**
 * Loads the canvas configuration that holds the game server URLs.
 */
public interface LoadCanvasUrl extends Interactor {

    void execute(LoadCanvasUrlCallback callback);

    interface LoadCanvasUrlCallback {
        void onCanvasUrlLoaded(CanvasConfiguration configuration);

        void notifyConnectionError();
    }
}
