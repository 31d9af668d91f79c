/*
 * Screen for making an offer on one sale. newInstance packs the sale, its footballer and the
 * market Config into the arguments. onCreateView reads them back, fills the labels once and wires
 * the confirm button to makeOffer. makeOffer checks the user's coins and cash locally and sends
 * MakeOfferImpl with OfferCallback only when both suffice. The reply closes the screen and posts
 * the new market on the EventBus so the market screen can redraw.
 */
package com.fennenex.core.buymarket.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.buymarket.OnBuyMarketUpdate;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.buymarket.interactor.BuyMarketCallback;
import com.fennenex.core.buymarket.interactor.MakeOfferImpl;
import com.fennenex.core.buymarket.model.BuyPlayersMarket;
import com.fennenex.core.buymarket.model.Config;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.errortype.ErrorNoCash;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

/**
 * Making an offer for one sale of a market player: its price, held from the user's cash until the
 * sale ends, and the coins an offer costs.
 */
public class BuyMarketOffer extends CommonFragment {
    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String SALE = "sale", FOOTBALLER = "footballer", CONFIG = "config";

    public static BuyMarketOffer newInstance(Sale sale, Footballer footballer, Config config) {
        BuyMarketOffer fragment = new BuyMarketOffer();
        Bundle args = new Bundle();
        args.putSerializable(SALE, sale);
        args.putSerializable(FOOTBALLER, footballer);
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
        View view = inflater.inflate(R.layout.buy_market_offer, container, false);
        Views vw = new Views(view);
        // All three come back from the arguments. If the sale goes through Java serialization,
        // Sale restores its countdown timestamp in readObject, so it keeps counting from when it
        // was first read.
        final Sale sale = (Sale) getArguments().getSerializable(SALE);
        final Footballer footballer = (Footballer) getArguments().getSerializable(FOOTBALLER);
        final Config config = (Config) getArguments().getSerializable(CONFIG);

        ((PlayerView) vw.get(R.id.buy_market_offer_pv)).drawPlayer(footballer, false, footballer.getRealTeamId());
        ((TextView) vw.get(R.id.buy_market_offer_tv_name)).setText(footballer.getNickname());
        // The buymarket Config is imported, so the app-wide Config that holds the CDN is named in
        // full here. The icon file follows the sale's level: level 3 gives icon_level3.png.
        ImageDownloaderProvider.get().setImageCacheTagged(com.fennenex.data.Config.cdn.getUrl("icon_level" + sale.getLevel() + ".png"),
                (ImageView) vw.get(R.id.buy_market_offer_iv_level));
        ((TextView) vw.get(R.id.buy_market_offer_tv_player_value)).setText(Functions.formatNumber(footballer.getPlayerValue()));
        ((TextView) vw.get(R.id.buy_market_offer_tv_countdown)).setText(Functions.getFormattedTextFromSecs(sale.getCooldown()));
        ((TextView) vw.get(R.id.buy_market_offer_tv_description)).setText(Lang.get("mercado", "oferta_txt"));
        ((TextView) vw.get(R.id.buy_market_offer_tv_price)).setText(Functions.formatNumber(sale.getValue()));
        ((TextView) vw.get(R.id.buy_market_offer_tv_cost)).setText(Functions.formatNumber(config.getOfferCoinsCost()) + " " + Lang.get("comun", "escudos"));
        ((TextView) vw.get(R.id.buy_market_offer_tv_confirm)).setText(Lang.get("mercado", "hacer_oferta"));
        // sale and config are captured from the arguments, so the click works on the same objects
        // the labels were drawn from.
        vw.get(R.id.buy_market_offer_tv_confirm).setOnClickListener(v -> makeOffer(sale, config));
        return view;
    }

    private void makeOffer(Sale sale, Config config) {
        // Coins are checked before cash, so a user short of both sees only the coin error. Equal
        // amounts pass: with a cost of 5 coins and exactly 5 coins, the check moves on to cash.
        if (UserManager.getInstance().getUser().getCoins() < config.getOfferCoinsCost()) {
            new ErrorNoCoins(miInterfaz).process();
            return;
        }
        // The cash needed is the sale's full price. With a price of 10,000 and 9,999 cash, the
        // offer stops here and no request is sent.
        if (UserManager.getInstance().getUser().getCash() < sale.getValue()) {
            new ErrorNoCash(miInterfaz).process();
            return;
        }
        // Loading shows only after both checks pass; an early return leaves the screen as it was.
        showLoading();
        // The amount offered is always the sale's price, so the user never enters a figure on this
        // screen.
        new MakeOfferImpl().execute(sale.getId(), sale.getValue(), new OfferCallback());
    }

    /** The offer's reply: the screen closes and the market shows the new offer. */
    private class OfferCallback extends BasePresenterImpl implements BuyMarketCallback {
        /**
         * setView hands this fragment to the base class, the same call that screen presenters use,
         * so the base class has a view for this request.
         */
        OfferCallback() {
            setView(BuyMarketOffer.this);
        }

        /**
         * Empty, because the callback has no screen of its own to set up.
         */
        @Override
        public void initialize() { }

        @Override
        public void onBuyMarket(BuyPlayersMarket market) {
            hideLoading();
            miInterfaz.finishFragment();
            // The event carries the reply, so the market screen can redraw from it without a new
            // request; BuyMarketPresenter.onMarketUpdate takes such a market.
            EventBus.getDefault().post(new OnBuyMarketUpdate(market));
        }
    }
}
