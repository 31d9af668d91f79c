/*
 * Contract for loading the booster shop items, with a tutorial flag; on success the callback
 * receives the list of items.
 */
package com.fennenex.core.shop.interactor;

import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetBoosters extends Interactor
{
    interface Callback extends Interactor.Callback
    {
        void onGetBoostersSuccess(List<ShopItem> shopItems);
    }

    void execute(boolean isTutorial, GetBoosters.Callback callback);
}
