package com.fennenex.core.sellmarket.sellfootballer.interactor;

import com.fennenex.core.sellmarket.model.SellPlayersMarket;
import com.fennenex.executor.Interactor;

/**
 * Puts a player of the squad on sale in a slot for an amount (PlayersMarket/sellPlayer).
 */
public interface DoSell extends Interactor {
    void execute(int footballerId, int amount, int slot, DoSellCallback callback);

    interface DoSellCallback extends Interactor.Callback {
        void onDoSellSuccess(SellPlayersMarket sellPlayersMarket);
    }
}
