/*
 * Fragment that acts as the view of a BuyMarketPresenterImpl: it builds two lists, one of players
 * on sale and one of the user's offers, and wires their refresh and paging callbacks and both tab
 * labels to the presenter. The presenter then pushes texts, data and navigation back through the
 * BuyMarketView methods. Only one list is visible at a time. Each list runs a timer only while it
 * has rows, and both timers are stopped when the view is destroyed.
 */
package com.fennenex.core.buymarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.buymarket.OnBuyMarketUpdate;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.buymarket.adapter.BuyMarketRecyclerView;
import com.fennenex.core.buymarket.adapter.PlayersAdapter;
import com.fennenex.core.buymarket.model.Config;
import com.fennenex.core.buymarket.model.Player;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.core.buymarket.moreoffers.MoreOffers;
import com.fennenex.core.buymarket.myoffers.adapter.MyOffersAdapter;
import com.fennenex.core.buymarket.myoffers.adapter.MyOffersRecyclerView;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.buymarket.offer.BuyMarketOffer;
import com.fennenex.core.buymarket.presenter.BuyMarketPresenter;
import com.fennenex.core.buymarket.presenter.BuyMarketPresenterImpl;
import com.fennenex.core.buymarket.presenter.BuyMarketView;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.core.Views;
import com.fennenex.view.FMBanner;

import java.util.List;

/**
 * Players market buy screen: the players on sale, page by page, and the user's offers, run by
 * BuyMarketPresenterImpl.
 */
public class BuyMarket extends CommonFragment implements BuyMarketView {

    /**
     * Set in onCreateView; every other view method reads through it.
     */
    private Views vw;
    private BuyMarketPresenter presenter;
    private PlayersAdapter playersAdapter;
    private MyOffersAdapter myOffersAdapter;

    public static BuyMarket newInstance() {
        return new BuyMarket();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_market, container, false);
        vw = new Views(view);
        // Created before the adapters, which take it, but given its view only in
        // onActivityCreated.
        presenter = new BuyMarketPresenterImpl();

        BuyMarketRecyclerView players = vw.get(R.id.buy_market_rv_players);
        players.setLayoutManager(new LinearLayoutManager(getActivity()));
        playersAdapter = new PlayersAdapter(presenter);
        players.setAdapter(playersAdapter);
        // The cast picks the no-argument refresh callback among the setCallback overloads; the
        // next call passes the one that takes a page number.
        players.setCallback((BuyMarketRecyclerView.BuyMarketRecyclerViewCallback) () -> presenter.onUpdateRequest());
        players.setCallback(page -> presenter.onLoadMoreItems(page));

        MyOffersRecyclerView myOffers = vw.get(R.id.buy_market_rv_my_offers);
        myOffers.setLayoutManager(new LinearLayoutManager(getActivity()));
        myOffersAdapter = new MyOffersAdapter(presenter);
        myOffers.setAdapter(myOffersAdapter);
        // The offers list only asks for a refresh; it has no paging.
        myOffers.setCallback(() -> presenter.onUpdateRequest());

        vw.get(R.id.buy_market_tv_tab_market).setOnClickListener(v -> presenter.onMarketTabClick());
        vw.get(R.id.buy_market_tv_tab_my_offers).setOnClickListener(v -> presenter.onMyOffersTabClick());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the view is set before initialize, so the presenter can call back into
        // lists that already exist.
        presenter.setView(this);
        presenter.initialize();
    }

    /**
     * Timers are stopped before the views go, using the lists of the view being destroyed.
     */
    @Override
    public void onDestroyView() {
        ((BuyMarketRecyclerView) vw.get(R.id.buy_market_rv_players)).stopTimer();
        ((MyOffersRecyclerView) vw.get(R.id.buy_market_rv_my_offers)).stopTimer();
        super.onDestroyView();
    }

    /**
     * Each market update event goes straight to the presenter, which decides what to redraw.
     */
    public void onEventMainThread(OnBuyMarketUpdate event) {
        presenter.onMarketUpdate(event.getMarket());
    }

    @Override
    public void loadAd(AdLocation adLocation) {
        ((FMBanner) vw.get(R.id.adview)).loadAd(adLocation);
    }

    @Override
    public void setTexts(String title, String marketTab, String myOffersTab, String noPlayers) {
        ((TextView) vw.get(R.id.buy_market_tv_tab_market)).setText(marketTab);
        ((TextView) vw.get(R.id.buy_market_tv_tab_my_offers)).setText(myOffersTab);
        ((TextView) vw.get(R.id.buy_market_tv_no_players)).setText(noPlayers);
    }

    @Override
    public void showPlayers(List<Player> players) {
        playersAdapter.refreshPlayers(players);
        playersAdapter.notifyDataSetChanged();
        // The empty text shows only when there are no players and the market list is visible; e.g.
        // an empty reply while the offers tab is open leaves it hidden.
        vw.get(R.id.buy_market_tv_no_players).setVisibility(players.isEmpty() && vw.get(R.id.buy_market_rv_players).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // The timer runs only while there are rows to update.
        if (players.isEmpty())
            ((BuyMarketRecyclerView) vw.get(R.id.buy_market_rv_players)).stopTimer();
        else
            ((BuyMarketRecyclerView) vw.get(R.id.buy_market_rv_players)).startTimer();
    }

    @Override
    public void showMyOffers(List<Offer> offers) {
        myOffersAdapter.refreshMyOffers(offers);
        if (offers.isEmpty())
            ((MyOffersRecyclerView) vw.get(R.id.buy_market_rv_my_offers)).stopTimer();
        else
            ((MyOffersRecyclerView) vw.get(R.id.buy_market_rv_my_offers)).startTimer();
    }

    @Override
    public void showMarketList() {
        // The market tab is shown at full opacity and the offers tab dimmed; whether the empty
        // text shows is left to showPlayers.
        vw.get(R.id.buy_market_rv_players).setVisibility(View.VISIBLE);
        vw.get(R.id.buy_market_rv_my_offers).setVisibility(View.GONE);
        vw.get(R.id.buy_market_tv_tab_market).setAlpha(1f);
        vw.get(R.id.buy_market_tv_tab_my_offers).setAlpha(0.5f);
    }

    @Override
    public void showMyOffersList() {
        vw.get(R.id.buy_market_rv_players).setVisibility(View.GONE);
        // The empty text belongs to the market list, so it is hidden together with it.
        vw.get(R.id.buy_market_tv_no_players).setVisibility(View.GONE);
        vw.get(R.id.buy_market_rv_my_offers).setVisibility(View.VISIBLE);
        vw.get(R.id.buy_market_tv_tab_market).setAlpha(0.5f);
        vw.get(R.id.buy_market_tv_tab_my_offers).setAlpha(1f);
    }

    @Override
    public void launchMoreOffers(Player player, Config config) {
        miInterfaz.cambiarDeFragment(MoreOffers.newInstance(player, config));
    }

    @Override
    public void launchOffer(Sale sale, Footballer footballer, Config config) {
        miInterfaz.cambiarDeFragment(BuyMarketOffer.newInstance(sale, footballer, config));
    }

    /**
     * Opens the player sheet with RELEASE_ENABLED, JUGADOR_PUJA_COMPRA and EXTRA_ISMINE all set to
     * false.
     */
    @Override
    public void launchPlayerProfile(Footballer footballer) {
        FichaJugador fichaJugador = new FichaJugador();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FichaJugador.JUGADOR_VALUE, footballer);
        bundle.putBoolean(FichaJugador.RELEASE_ENABLED, false);
        bundle.putBoolean(FichaJugador.JUGADOR_PUJA_COMPRA, false);
        bundle.putBoolean(FichaJugador.EXTRA_ISMINE, false);
        fichaJugador.setArguments(bundle);
        miInterfaz.cambiarDeFragment(fichaJugador);
    }
}
