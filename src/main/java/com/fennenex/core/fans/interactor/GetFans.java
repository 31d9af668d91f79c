/*
 * Interactor that loads the user's fans state and hands it to its callback.
 */
package com.fennenex.core.fans.interactor;

import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.executor.Interactor;

public interface GetFans extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetFans(SocialEntity entity);
    }

    void execute(GetFans.Callback callback);
}
