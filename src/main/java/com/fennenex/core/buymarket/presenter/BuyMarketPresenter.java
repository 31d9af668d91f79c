/*
 * Combines the buy market's screen actions with the callbacks of PlayersAdapter and
 * MyOffersAdapter, so one presenter answers both lists. onMarketUpdate takes a market that arrives
 * from outside this presenter's own requests.
 */
package com.fennenex.core.buymarket.presenter;

import com.fennenex.core.buymarket.adapter.PlayersAdapter;
import com.fennenex.core.buymarket.model.BuyPlayersMarket;
import com.fennenex.core.buymarket.myoffers.adapter.MyOffersAdapter;
import com.fennenex.presenter.BasePresenter;

public interface BuyMarketPresenter extends BasePresenter, PlayersAdapter.PlayersAdapterCallback, MyOffersAdapter.MyOffersAdapterCallback {
    void onLoadMoreItems(int page);

    void onUpdateRequest();

    void onMarketTabClick();

    void onMyOffersTabClick();

    void onMarketUpdate(BuyPlayersMarket market);
}
