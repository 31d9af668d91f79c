/*
 * Interactor that adds a fan by code and reports the updated fans state.
 */
package com.fennenex.core.fans.interactor;

import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.executor.Interactor;

public interface AddFan extends Interactor {
    interface Callback extends Interactor.Callback {
        void onAddFan(SocialEntity entity);
    }

    void execute(String fanCode, AddFan.Callback callback);
}
