package com.fennenex.busevents.buymarket;

import com.fennenex.core.buymarket.model.BuyPlayersMarket;

/**
 * The buy market as the server holds it after an offer was made.
 */
public class OnBuyMarketUpdate {
    private final BuyPlayersMarket market;

    public OnBuyMarketUpdate(BuyPlayersMarket market) {
        this.market = market;
    }

    public BuyPlayersMarket getMarket() {
        return market;
    }
}
