/*
 * Shows every sale of one market player and lets the user pick one. newInstance packs the Player
 * and the market Config into the arguments. onCreateView builds MoreOffersPresenterImpl from them
 * and routes the list's item taps to onSaleSelected and its update callback to onUpdateRequest.
 * onActivityCreated then attaches this fragment as the view and starts the presenter, which works
 * the screen through the MoreOffersView methods. onDestroyView stops the list's timer.
 */
package com.fennenex.core.buymarket.moreoffers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.buymarket.model.Config;
import com.fennenex.core.buymarket.model.Player;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.core.buymarket.moreoffers.adapter.MoreOffersAdapter;
import com.fennenex.core.buymarket.moreoffers.adapter.MoreOffersRecyclerView;
import com.fennenex.core.buymarket.moreoffers.presenter.MoreOffersPresenter;
import com.fennenex.core.buymarket.moreoffers.presenter.MoreOffersPresenterImpl;
import com.fennenex.core.buymarket.moreoffers.presenter.MoreOffersView;
import com.fennenex.core.buymarket.offer.BuyMarketOffer;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.List;

/**
 * Every sale of one market player, run by MoreOffersPresenterImpl: picking one opens the offer.
 */
public class MoreOffers extends CommonFragment implements MoreOffersView {
    /**
     * Argument keys: newInstance writes under them and onCreateView reads them back, so both must
     * use the same strings.
     */
    private static final String PLAYER = "player", CONFIG = "config";

    private Views vw;
    private MoreOffersPresenter presenter;
    private MoreOffersAdapter adapter;

    public static MoreOffers newInstance(Player player, Config config) {
        MoreOffers fragment = new MoreOffers();
        Bundle args = new Bundle();
        args.putSerializable(PLAYER, player);
        args.putSerializable(CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_offers, container, false);
        vw = new Views(view);
        // The presenter is built here so that the adapter and list callbacks below can capture it.
        // It gets its view later, in onActivityCreated.
        presenter = new MoreOffersPresenterImpl((Player) getArguments().getSerializable(PLAYER), (Config) getArguments().getSerializable(CONFIG));
        MoreOffersRecyclerView list = vw.get(R.id.more_offers_rv_sales);
        // A grid of one column, so the sales stack in a single vertical list.
        list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new MoreOffersAdapter(sale -> presenter.onSaleSelected(sale));
        list.setAdapter(adapter);
        // The list asks for updates through this callback, and the presenter handles each request
        // in onUpdateRequest.
        list.setCallback(() -> presenter.onUpdateRequest());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setView must come before initialize, so anything initialize sends to the view finds it
        // attached.
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // Stops the list's timer while the list still exists, before the base class tears the view
        // down.
        stopListTimer();
        super.onDestroyView();
    }

    @Override
    public void refreshOffers(List<Sale> sales, Footballer footballer) {
        adapter.refreshOffers(sales, footballer);
    }

    /**
     * Both timer methods look the list up through vw on each call instead of keeping it in a
     * field.
     */
    @Override
    public void startListTimer() {
        ((MoreOffersRecyclerView) vw.get(R.id.more_offers_rv_sales)).startTimer();
    }

    @Override
    public void stopListTimer() {
        ((MoreOffersRecyclerView) vw.get(R.id.more_offers_rv_sales)).stopTimer();
    }

    @Override
    public void finish() {
        // Closing goes through miInterfaz, the host that the fragments use for navigation.
        miInterfaz.finishFragment();
    }

    @Override
    public void setPlayerPositionImage(PositionType positionType) {
        ((ImageView) vw.get(R.id.more_offers_iv_position)).setImageResource(Functions.getIdImgPosJugador(positionType));
    }

    @Override
    public void drawPlayer(Footballer footballer) {
        ((PlayerView) vw.get(R.id.more_offers_pv)).drawPlayer(footballer, false, footballer.getRealTeamId());
    }

    @Override
    public void drawTeamShield(String url) {
        ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView) vw.get(R.id.more_offers_iv_shield));
    }

    @Override
    public void setSectionText(String text) {
        // The section header is looked up in the fragment's view on each call. When the view is
        // gone (getView is null) or holds no such header, the text is dropped without an error.
        TextView section = getView() == null ? null : getView().findViewById(R.id.cabecera_02_tv_seccion);
        if (section != null)
            section.setText(text);
    }

    @Override
    public void setPlayerName(String name) {
        ((TextView) vw.get(R.id.more_offers_tv_name)).setText(name);
    }

    @Override
    public void launchOffer(Sale sale, Footballer footballer, Config config) {
        // Replaces this screen with BuyMarketOffer for the picked sale and passes the market
        // Config on, so the offer screen can show the coin cost and check it.
        miInterfaz.cambiarDeFragment(BuyMarketOffer.newInstance(sale, footballer, config));
    }
}
