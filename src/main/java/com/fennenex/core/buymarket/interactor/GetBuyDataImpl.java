/*
 * Builds the PlayersMarket/getBuyData request. execute stores the page before calling run, because
 * obtainParams sends the field as "page"; for page 3 the parameter is the string "3".
 */
package com.fennenex.core.buymarket.interactor;

import java.util.HashMap;
import java.util.Map;

public class GetBuyDataImpl extends BuyMarketInteractorImpl implements GetBuyData {
    private int page;

    @Override
    public void execute(int page, BuyMarketCallback callback) {
        this.page = page;
        run(callback);
    }

    @Override
    protected String obtainEndpoint() {
        return "PlayersMarket/getBuyData";
    }

    @Override
    protected Map<String, String> obtainParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        return params;
    }
}
