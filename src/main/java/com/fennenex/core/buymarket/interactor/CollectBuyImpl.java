/*
 * Builds the PlayersMarket/collectBuy request for one finished offer. execute stores the offer id
 * in a field before calling run, because obtainParams reads that field, not an argument, and sends
 * it as "id".
 */
package com.fennenex.core.buymarket.interactor;

import java.util.HashMap;
import java.util.Map;

public class CollectBuyImpl extends BuyMarketInteractorImpl implements CollectBuy {
    private int offerId;

    @Override
    public void execute(int offerId, BuyMarketCallback callback) {
        this.offerId = offerId;
        run(callback);
    }

    @Override
    protected String obtainEndpoint() {
        return "PlayersMarket/collectBuy";
    }

    @Override
    protected Map<String, String> obtainParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", offerId + "");
        return params;
    }
}
