package com.fennenex.core.buymarket.interactor;

import com.fennenex.executor.Interactor;

/**
 * The players on the market, up to the given page, and the user's offers (PlayersMarket/getBuyData).
 */
public interface GetBuyData extends Interactor {
    void execute(int page, BuyMarketCallback callback);
}
