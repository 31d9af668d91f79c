package com.fennenex.core.buymarket.interactor;

import com.fennenex.core.buymarket.model.BuyPlayersMarket;
import com.fennenex.executor.Interactor;

/**
 * Told the buy market as the server holds it after a buy market call.
 */
public interface BuyMarketCallback extends Interactor.Callback {
    void onBuyMarket(BuyPlayersMarket market);
}
