package com.fennenex.core.sellmarket.interactor;

import com.fennenex.core.sellmarket.model.SellPlayersMarket;
import com.fennenex.executor.Interactor;

/**
 * Collects a finished sale, its cash or the unsold player (PlayersMarket/collectSell).
 */
public interface CollectSell extends Interactor {
    void execute(int footballerId, CollectSellCallback callback);

    interface CollectSellCallback extends Interactor.Callback {
        void onCollectSellSuccess(SellPlayersMarket sellPlayersMarket);
    }
}
