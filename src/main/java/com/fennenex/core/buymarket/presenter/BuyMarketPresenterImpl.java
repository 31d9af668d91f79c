/*
 * Presenter of the buy market screen and the callback for its own requests. initialize sets up the
 * view and calls load, which sends GetBuyDataImpl for the current page. Every reply, including the
 * one from collecting an offer, comes back to onBuyMarket, which hides loading and redraws both
 * lists through onMarketUpdate. The last Config and the page are kept between calls, so later
 * actions and refreshes use them.
 */
package com.fennenex.core.buymarket.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.core.buymarket.interactor.BuyMarketCallback;
import com.fennenex.core.buymarket.interactor.CollectBuyImpl;
import com.fennenex.core.buymarket.interactor.GetBuyDataImpl;
import com.fennenex.core.buymarket.model.BuyPlayersMarket;
import com.fennenex.core.buymarket.model.Config;
import com.fennenex.core.buymarket.model.Player;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BasePresenterImpl;

/**
 * Loads the market page by page (each reply holds every page up to the one asked), collects the
 * user's finished offers, and opens a player's sales or an offer for one of them.
 */
public class BuyMarketPresenterImpl extends BasePresenterImpl implements BuyMarketPresenter, BuyMarketCallback {
    private BuyMarketView view;
    /**
     * Set from each market shown. Before the first market arrives it is null, and onMoreOffers and
     * onLaunchOffer pass on whatever it holds.
     */
    private Config config;
    /**
     * The last page asked for. onUpdateRequest reloads with it, so after page 3 is loaded, a
     * refresh asks for page 3 again.
     */
    private int page = 1;

    @Override
    public void initialize() {
        // BasePresenterImpl holds the view under its own type. The cast must come first, because
        // every call that follows uses this field.
        view = (BuyMarketView) super.view;
        view.loadAd(AdLocation.BUYMARKET);
        view.setTexts(Lang.get("seccion", "mercado_comprar"), Lang.get("mercado", "en_venta"),
                Lang.get("mercado", "mis_ofertas"), Lang.get("mercado", "sin_jugadores"));
        view.showMarketList();
        load();
    }

    private void load() {
        view.showLoading();
        // This presenter is the callback, so the reply arrives in onBuyMarket.
        new GetBuyDataImpl().execute(page, this);
    }

    @Override
    public void onBuyMarket(BuyPlayersMarket market) {
        view.hideLoading();
        // Request replies and markets from elsewhere both go through onMarketUpdate, so they
        // redraw the lists the same way.
        onMarketUpdate(market);
    }

    @Override
    public void onMarketUpdate(BuyPlayersMarket market) {
        config = market.getConfig();
        view.showPlayers(market.getPlayers());
        view.showMyOffers(market.getOffers());
    }

    @Override
    public void onLoadMoreItems(int page) {
        this.page = page;
        load();
    }

    @Override
    public void onUpdateRequest() {
        load();
    }

    @Override
    public void onMarketTabClick() {
        view.showMarketList();
    }

    @Override
    public void onMyOffersTabClick() {
        view.showMyOffersList();
    }

    @Override
    public void onMoreOffers(Player player) {
        view.launchMoreOffers(player, config);
    }

    @Override
    public void onLaunchOffer(Sale sale, Footballer footballer) {
        view.launchOffer(sale, footballer, config);
    }

    @Override
    public void onLockedSaleClick() {
        view.showInfoDialog(Lang.get("mercado", "jugador_bloqueado"));
    }

    @Override
    public void onPlayerFileClick(Footballer footballer) {
        view.launchPlayerProfile(footballer);
    }

    @Override
    public void onFootballerCollectButtonClick(Offer offer) {
        view.showLoading();
        // The collect reply also lands in onBuyMarket, so both lists are redrawn from the market
        // it returns.
        new CollectBuyImpl().execute(offer.getId(), this);
    }
}
