package com.fennenex.core.sellmarket.interactor;

import com.fennenex.core.sellmarket.model.SellPlayersMarket;
import com.fennenex.executor.Interactor;

/**
 * Loads the user's side of the players market (PlayersMarket/getSellData).
 */
public interface GetSellData extends Interactor {
    void execute(GetSellDataCallback callback);

    interface GetSellDataCallback extends Interactor.Callback {
        void onGetSellDataSuccess(SellPlayersMarket data);
    }
}
