package com.fennenex.core.buymarket.interactor;

import com.fennenex.executor.Interactor;

/**
 * Offers an amount for a sale of a market player (PlayersMarket/makeOffer).
 */
public interface MakeOffer extends Interactor {
    void execute(int saleId, int amount, BuyMarketCallback callback);
}
