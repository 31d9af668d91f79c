/*
 * The contract the buy market fragment implements for BuyMarketPresenterImpl. The presenter sets
 * the texts and the ad once and pushes the players and offers lists after each reply. It switches
 * between the two lists and opens the sales, offer, profile and info screens, passing its last
 * Config to the screens that need it.
 */
package com.fennenex.core.buymarket.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.core.buymarket.model.Config;
import com.fennenex.core.buymarket.model.Player;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * The buy market screen: the players on sale (each with its best sales) and the user's offers.
 */
public interface BuyMarketView extends BaseView {
    void loadAd(AdLocation adLocation);

    void setTexts(String title, String marketTab, String myOffersTab, String noPlayers);

    void showPlayers(List<Player> players);

    void showMyOffers(List<Offer> offers);

    void showMarketList();

    void showMyOffersList();

    void launchMoreOffers(Player player, Config config);

    void launchOffer(Sale sale, Footballer footballer, Config config);

    void launchPlayerProfile(Footballer footballer);

    void showInfoDialog(String info);
}
