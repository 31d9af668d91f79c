/*
 * Builds the PlayersMarket/makeOffer request. execute stores both values before calling run,
 * because obtainParams reads the fields: the sale id goes out as "id" and the amount as "amount",
 * each as a decimal string, so sale 12 for 5000 sends id=12 and amount=5000.
 */
package com.fennenex.core.buymarket.interactor;

import java.util.HashMap;
import java.util.Map;

public class MakeOfferImpl extends BuyMarketInteractorImpl implements MakeOffer {
    private int saleId;
    private int amount;

    @Override
    public void execute(int saleId, int amount, BuyMarketCallback callback) {
        this.saleId = saleId;
        this.amount = amount;
        run(callback);
    }

    @Override
    protected String obtainEndpoint() {
        return "PlayersMarket/makeOffer";
    }

    @Override
    protected Map<String, String> obtainParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", saleId + "");
        params.put("amount", amount + "");
        return params;
    }
}
