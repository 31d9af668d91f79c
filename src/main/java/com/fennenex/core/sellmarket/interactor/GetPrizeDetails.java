package com.fennenex.core.sellmarket.interactor;

import com.fennenex.core.sellmarket.model.SellConfig;
import com.fennenex.executor.Interactor;

/**
 * Works out the agent's and the market's share of a sale price and the price the buyer pays.
 */
public interface GetPrizeDetails extends Interactor {
    void execute(int prize, SellConfig config, GetPrizeDetailsCallback callback);

    interface GetPrizeDetailsCallback extends Interactor.Callback {
        void onGetPrizeDetailsSuccess(String agentTax, String marketTax, String totalPrize);
    }
}
