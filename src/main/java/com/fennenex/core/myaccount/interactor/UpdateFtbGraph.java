package com.fennenex.core.myaccount.interactor;

import com.fennenex.core.myaccount.model.FtbGraph;
import com.fennenex.executor.Interactor;

/**
 * Loads the profile of the linked FTB account.
 */
public interface UpdateFtbGraph extends Interactor {
    interface UpdateFtbGraphCallback extends Interactor.Callback {
        void onGraphUpdated(FtbGraph ftbGraph);
    }

    void execute(UpdateFtbGraphCallback callback);
}
