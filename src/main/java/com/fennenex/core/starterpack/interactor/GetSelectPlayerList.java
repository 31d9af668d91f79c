/*
 * Interactor contract that fetches the players selectable for a gift id; on success the callback
 * receives the parsed LoadSelectPlayerListResponse.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.core.starterpack.customviews.giftitems.model.LoadSelectPlayerListResponse;
import com.fennenex.executor.Interactor;

public interface GetSelectPlayerList
{
    void execute(String giftId, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onSetSelectPlayerListSuccess(LoadSelectPlayerListResponse response);
    }
}
