package com.fennenex.core.buymarket.interactor;

import com.fennenex.executor.Interactor;

/**
 * Collects a finished offer: the player won, or the cash of an offer that lost (PlayersMarket/collectBuy).
 */
public interface CollectBuy extends Interactor {
    void execute(int offerId, BuyMarketCallback callback);
}
