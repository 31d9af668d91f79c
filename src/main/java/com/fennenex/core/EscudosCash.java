/*
 * Shows an in-app store that lists either coin packs or cash packs, chosen by the isEscudos
 * argument, and sends their purchases through an IabManager. onActivityCreated builds that manager
 * with mHandler as its callback. The handler reacts to numeric response codes, and code 1001 calls
 * loadData, which refreshes inventory and builds loadEscudosView or loadCashView from
 * Config.products_pagos into a HorizontalPager of Holder items, each asking for its live price
 * through obtainAndShowSkuPrice. In the coin view a free entry opens a provider selector, filled
 * by setupFreeCoinsAdapter and drawn by EscudosGratisAdapter, whose buttons lead to offerwalls,
 * rewarded videos or the account screen. A rookie promotion whose coin count matches a pack marks
 * it megapremio, sorts it first and drives a one-second countdown kept in tMega.
 */
package com.fennenex.core;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.busevents.header.UpdateShopHeader;
import com.fennenex.busevents.home.UpdateHome;
import com.fennenex.busevents.teamfile.UpdateTeamFileCash;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.header.HeaderController;
import com.fennenex.core.dialogs.DialogBuilder;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.myaccount.MyAccount;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserConnectionInfo;
import com.fennenex.data.user.Usuario;
import com.fennenex.data.user.model.AnonymousConnectionInfo;
import com.fennenex.data.user.model.FacebookConnectionInfo;
import com.fennenex.data.user.model.FtbAccountConnectionInfo;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.iab.IabManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.libftbads.AdsManager;
import com.fennenex.libftbads.TapJoyAdsLoader;
import com.fennenex.libftbads.config.SupersonicAdsConfig;
import com.fennenex.libftbads.config.TapJoyConfig;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.PromotionType;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.model.promotions.factory.PromotionFactoryImpl;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.HorizontalPager;
import com.gameanalytics.android.GameAnalytics;
import com.supersonicads.sdk.data.AdUnitsReady;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment's own view is an empty placeholder; everything visible is pushed as layers through
 * miInterfaz, so rebuilding means removing the old layer by id and setting a new one.
 */
public class EscudosCash extends CommonFragment {
    /**
     * Sentinel product id of the synthetic free-coins entry; loadEscudosView compares each item's
     * product with it to give that item a selector click instead of a purchase, so no real product
     * in Config.products_pagos may share it.
     */
    private static final String GRATIS_PRODUCT_ID = "fm.realmadrid.pack0.shields";
    /**
     * Read from the arguments in onActivityCreated; true builds the coin pack view and false the
     * cash pack view, and the same flag is handed to the IabManager.
     */
    private boolean isEscudos;
    /**
     * Items of the view currently built; it is cleared at the start of every build, so it only
     * ever reflects the last loadEscudosView or loadCashView call.
     */
    private List<Holder> list;

    private IabManager iabManager;
    /**
     * Last coin pack whose buy button was pressed; mHandler compares its product with the sku of a
     * successful purchase to decide whether the promotion was consumed. Only the coin view sets
     * it.
     */
    private Holder hClicked;
    /**
     * When true, the pager scrolls to the offer item after the build instead of staying on the
     * first screen.
     */
    private boolean isScrollToOffer;

    // BUTTON ESCUDOS GRATIS
    public static final int BOTON_ESCUDOS_GRATIS_TAPJOY = 1,
            BOTON_ESCUDOS_GRATIS_VIDEOS = 2,
            BOTON_ESCUDOS_GRATIS_SUPERSONIC = 3,
            BOTON_ESCUDOS_GRATIS_FTB = 4,
            BOTON_ESCUDOS_GRATIS_FB = 5,
            BOTON_ESCUDOS_GRATIS_EMAIL = 6;

    final Runnable rscError = new Runnable() {
        public void run() {
            miInterfaz.finishFragment();
        }
    };
    /**
     * Receives every billing outcome from the IabManager created in onActivityCreated; it must
     * exist before startSetup runs, which is why the constructor creates it.
     */
    private Handler mHandler;
    /**
     * Countdown timer for the promoted pack; a new one always cancels the previous one first, and
     * onDestroyView cancels and clears it.
     */
    private Timer tMega;

    public EscudosCash() {
        list = new ArrayList<Holder>();

        // A Handler built with no looper argument binds to the looper of the thread that
        // constructs the fragment, so handleMessage runs there and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.getData() != null) {
                    // Response 0 is handled as a completed purchase: back navigation is
                    // re-enabled, the transition overlay is cleared and the home screen is flagged
                    // for a forced refresh.
                    if (msg.getData().getInt("response") == 0) {
                        miInterfaz.setBackEnabled(true);
                        miInterfaz.setTransition(false);
                        Usuario.getInstance().setForzarHome(true);

                        // Only when the pressed pack was the promoted one and its product equals
                        // the returned sku is the promotion replaced by what the factory returns
                        // for null, so the rebuild below no longer marks any pack as megapremio.
                        if (hClicked != null && hClicked.megapremio && hClicked.product.equals(msg.getData().getString("sku"))) {
                            Promotion promotion = new PromotionFactoryImpl().getPromotion(null);
                            miInterfaz.setPromotion(promotion);
                        }

                        // Header, shop header and team file listeners are told to refresh their
                        // balances before refreshUI rebuilds the store through loadData, so the
                        // total shown in the new layer and the header agree.
                        HeaderController.getInstance().update();
                        EventBus.getDefault().post(new UpdateShopHeader());
                        EventBus.getDefault().post(new UpdateTeamFileCash());
                        refreshUI();
                    } else if (msg.getData().getInt("response") == -3) {
                        miInterfaz.setBackEnabled(true);
                        miInterfaz.setTransition(false);
                        loadErrorPago();
                        if (Config.config_game_analytics_abierto) {
                            // Pago fallido
                            GameAnalytics.newDesignEvent("Pagos:TransactionFailed", 10f);
                        }
                    } else if (msg.getData().getInt("response") == 1) {
                        miInterfaz.setBackEnabled(false);
                        miInterfaz.setTransition(true);
                    } else if (msg.getData().getInt("response") == 1001) {
                        loadData();
                    }
                }
            }
        };
    }

    //<editor-fold desc="Ciclo vida fragment">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates an empty layout; the real store is added later as a layer, so no view lookups
        // happen on this view.
        View view = inflater.inflate(R.layout.vacio, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must not be null; a missing key reads as false, which selects the cash view
        // and disables scrolling to the offer.
        isEscudos = getArguments().getBoolean("isEscudos");
        isScrollToOffer = getArguments().getBoolean("isScrollToOffer");
        loadListeners();

        // The manager reports through mHandler, so every purchase state change reaches the
        // response codes handled in the constructor.
        iabManager = new IabManager(getActivity(), mHandler, Config.config_google_public_publisher_key);
        iabManager.setDebugLogging(false);
        iabManager.setIsEscudos(isEscudos);
        iabManager.startSetup();

        // Shared with the host so obtainAndShowSkuPrice, which reads it back through miInterfaz,
        // can request SKU prices; if this line were dropped, prices would never be requested.
        miInterfaz.setIabManager(iabManager);
    }

    private void loadListeners() {
    }
    //</editor-fold>

    private void loadData() {
        // Inventory is refreshed on every rebuild, including the one after a successful purchase,
        // before the view that the isEscudos flag selects is built.
        iabManager.refreshInventory(200);

        if (isEscudos) loadEscudosView();
        else loadCashView();
    }

    //<editor-fold desc="Racionalizar la compra">
    private void loadEscudosView() {
        // Removing any earlier store layer first means repeated rebuilds after purchases replace
        // the layer instead of stacking copies.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash));

        list.clear();
        // When the fragment has no activity, nothing is built: the list stays empty and no layer
        // is added.
        if (getActivity() != null) {
            final View v = Layer.inflar(getActivity(), R.layout.tienda_shield_cash, null, false);
            // A failed inflate closes the fragment instead of leaving an empty screen.
            if (v == null) {
                miInterfaz.finishFragment();
                return;
            }

            v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash));

            // Franchise ids of 10000 and above share one image set: an id of 12345 loads files
            // suffixed _10000, while an id of 42 loads files suffixed _42.
            int idFranquiciaForImages;
            if (Config.id_franquicia < 10000)
                idFranquiciaForImages = Config.id_franquicia;
            else
                idFranquiciaForImages = 10000;

            ((TextView) v.findViewById(R.id.tienda_shield_cash_tv_comprar_escudos_cash)).setText(Lang.get("shieldcash", "comprar_escudos"));
            ((TextView) v.findViewById(R.id.tienda_shield_cash_tv_escudos_cash)).setText(Lang.get("comun", "escudos"));
            TextView tvshieldcashrlquitapubli = (TextView) v.findViewById(R.id.tienda_shield_cash_tv_quita_publi);
            tvshieldcashrlquitapubli.setText(Lang.get("shieldcash", "buy_disables_ads"));
            // The remove-ads notice is visible only when the ads manager and its percents both
            // exist and the user has not paid; in every other case it is hidden.
            if(AdsManager.getInstance() != null && AdsManager.getInstance().getPercents() != null)
                tvshieldcashrlquitapubli.setVisibility(AdsManager.getInstance().getPercents().getUserHasPaid() ? View.GONE : View.VISIBLE);
            else
                tvshieldcashrlquitapubli.setVisibility(View.GONE);

            v.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash));
                    miInterfaz.finishFragment();
                }
            });
            ((ImageView) v.findViewById(R.id.tienda_shield_cash_iv_shields)).setImageResource(R.drawable.ico_coins);
            // A bundled coin icon is set first, then a franchise-specific icon is requested from
            // the CDN for the same ImageView.
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.ico-coin_" + idFranquiciaForImages + ".png"), (ImageView) v.findViewById(R.id.tienda_shield_cash_iv_shields));
            ((TextView) v.findViewById(R.id.tienda_shield_cash_tv_escudos_cash_total)).setText(Functions.formatNumber(Usuario.getInstance().getCoins()));

            final HorizontalPager parent = (HorizontalPager) v.findViewById(R.id.tienda_shield_cash_hp);
            parent.setFadingEdgeLength(60);
            parent.removeAllViews();
            // Resetting to screen 0 without animation keeps a rebuild from reusing an old pager
            // position.
            parent.setCurrentScreen(0, false);

            // With no product config the pager is hidden; the free entry may still be added to the
            // list below but stays invisible.
            if (Config.products_pagos == null || Config.products_pagos.length() == 0)
                parent.setVisibility(View.GONE);

            // Only entries with tipo 1 become coin packs. The loop condition rechecks
            // products_pagos for null on every pass, so a null config just yields no paid items.
            for (int i = 0; Config.products_pagos != null && i < Config.products_pagos.length(); i++) {
                Holder h = new Holder();
                JSONObject j = Data.getInstance(Config.products_pagos).getJSONObject(i).toJSONObject();

                if (Data.getInstance(j).getInt("tipo").toInt() == 1) {
                    h.id = Data.getInstance(j).getInt("id").toInt();
                    h.product = Data.getInstance(j).getString("product").toString();
                    h.escudos = Data.getInstance(j).getInt("escudos").toInt();
                    h.imagen = Data.getInstance(j).getString("imagen").toString();
                    h.escudos_gratis = Data.getInstance(j).getInt("escudos_gratis").toInt();
                    h.nombre = Data.getInstance(j).getString("nombre").toString();
                    h.oferta = Data.getInstance(j).getInt("oferta").toInt() == 1;
                    h.popular = Data.getInstance(j).getInt("popular").toInt();
                    h.precio = Data.getInstance(j).getString("precio").toString();
                    h.cash = Data.getInstance(j).getInt("cash").toInt();
                    h.cash_gratis = Data.getInstance(j).getInt("cash_gratis").toInt();
                    // megapremio is set only when the current promotion is a rookie one whose
                    // escudos_base equals this pack's coin count and, for timed promotions, whose
                    // countdown is still above zero.
                    h.megapremio = isThereRookiePromotion(miInterfaz.getPromotion(), h.escudos);

                    list.add(h);
                }
            }

            // With the Tapjoy flag on, a zero-value free entry carrying the sentinel product id
            // and a localized free price label is inserted at index 0.
            if (Config.config_tapjoy_abierto_android) {
                Holder h = new Holder();
                h.product = GRATIS_PRODUCT_ID;
                h.escudos = 0;
                h.escudos_gratis = 0;
                h.nombre = Lang.get("shieldcash", "escudos_gratis");
                h.popular = 0;
                h.cash = 0;
                h.oferta = false;
                h.cash_gratis = 0;
                h.precio = Lang.get("comun", "gratis");
                h.megapremio = false;
                list.add(0, h);
            }

            //ordenamos
            Collections.sort(list, new CompararPorItemEscudosMegapremio());


            TextView tv_precio, tv_comprar, tv_masinfo;
            int posOferta = 0;
            View iv_comprar;
            ImageView iv_fondo;

            ///AÑADIMOS LOS ITEMS A LA hp
            for (int i = 0; i < list.size(); i++) {
                final View item = Layer.inflar(getActivity(), R.layout.item_tienda_comprar_shield_cash, null, false);
                final Holder h = list.get(i);
                // A failed item inflate returns before setLayer, so no store layer is shown at
                // all, even for the items already built.
                if (item == null)
                    return;

                tv_precio = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_precio);
                // The price label is filled asynchronously from billing SKU details, not from the
                // precio value read from config.
                obtainAndShowSkuPrice(h.product, tv_precio);
                ImageView buyBtnImage = (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_comprar);
                ImageUtils.setTint(buyBtnImage, R.drawable.btn_comprar_escudos, R.drawable.mask_comprar_escudos);

                // The free entry's button opens the provider selector instead of a purchase flow
                // and uses the pack0 background with a bundled fallback.
                if (h.product.equals(GRATIS_PRODUCT_ID)) {
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_comprar).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSelectorEscudosGratis();
                        }
                    });
                    ImageDownloaderProvider.get().setImageTaggedWithResIdOnError(Config.cdn.getUrl("personalizada.boxshield_pack0_" + idFranquiciaForImages + ".png"), (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_fondo), R.drawable.boxshield_pack0_10000);
                } else {
                    // hClicked is recorded before the purchase flow starts so that mHandler can
                    // match the sku when response 0 arrives.
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_comprar).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hClicked = h;
                            iabManager.launchPurchaseFlow(h.product, 1000);
                        }
                    });
                    // This more-info link is only made visible on megapremio items; it closes the
                    // store and opens the Megapremio fragment with the current promotion cast to
                    // RookiePromotion.
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_masinfo).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash));
                            miInterfaz.finishFragment();
                            miInterfaz.cambiarDeFragment(Megapremio.newInstance((RookiePromotion) miInterfaz.getPromotion()));
                        }
                    });
                    iv_fondo = (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_fondo);
                    // A local drawable chosen from the product name is shown at once; the CDN
                    // images below may replace it.
                    iv_fondo.setImageResource(getIdShieldItem(h.product));

                    // posOferta keeps the index of the last offer item in the sorted list, and the
                    // pager scrolls there when isScrollToOffer is set; with no offer item it stays
                    // 0, the first screen.
                    if (h.oferta) {
                        ImageDownloaderProvider.get().setImageTaggedWithResIdOnError(Config.cdn.getUrl("personalizada.boxshieldoferta_" + idFranquiciaForImages + ".png"), (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_fondo), R.drawable.boxshield_packoferta);
                        posOferta = i;
                    }
                    if (h.megapremio) {
                        RookiePromotion rookiePromotion = (RookiePromotion) miInterfaz.getPromotion();
                        // The discount comes from the promotion bundle; a value of zero or below
                        // hides the label instead of showing 0.
                        int descuento = Data.getInstance(rookiePromotion.getBundle()).getInt("descuento").toInt();
                        TextView tvDescuento = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash__tv_megapremio_oferta);

                        if (descuento > 0) {
                            tvDescuento.setText("" + descuento);
                            tvDescuento.setVisibility(View.VISIBLE);
                        } else
                            tvDescuento.setVisibility(View.GONE);

                        ((ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_fondo)).setImageResource(R.drawable.boxcash_starterpack);
                    } else {
                        // Non-promoted packs request a CDN background named by pack id and
                        // franchise, for example pack id 3 with franchise 42 requests
                        // boxshield_pack3_42, with the product-name drawable as the error
                        // fallback.
                        ImageDownloaderProvider.get().setImageTaggedWithResIdOnError(Config.cdn.getUrl("personalizada.boxshield_pack" + h.id + "_" + idFranquiciaForImages + ".png"), (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_fondo), getIdShieldItem(h.product));
                    }
                }

                // Promoted items show the countdown and blank their title and total, since the
                // promotion artwork carries that information.
                item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_mega_countdown).setVisibility(h.megapremio ? View.VISIBLE : View.GONE);
                ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_title)).setText(h.megapremio ? "" : h.nombre);
                ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_totales)).setText(h.megapremio ? "" : Functions.formatNumber(h.escudos));
                ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_totales)).setTextColor(Functions.getPersonalizedColor(getActivity()));
                item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_popular).setVisibility(h.popular == 1 ? View.VISIBLE : View.GONE);

                // The total is hidden when the pack has zero coins, as the free entry does. A
                // normal pack with escudos 1200 and escudos_gratis 200 shows a base of 1000 and a
                // free label of +200 followed by the localized free word; promoted items get empty
                // text in both labels.
                item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_totales).setVisibility(h.escudos == 0 ? View.GONE : View.VISIBLE);
                if (h.escudos_gratis > 0) {
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_base).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis).setVisibility(View.VISIBLE);
                    ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis)).setTextColor(Functions.getPersonalizedColor(getActivity()));

                    ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_base)).setText(h.megapremio ? "" : Functions.formatNumber(h.megapremio ? h.escudos : h.escudos - h.escudos_gratis));
                    ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis)).setText(h.megapremio ? "" : "+" + Functions.formatNumber(h.megapremio ? Config.config_oferta_principiante : h.escudos_gratis) + " " + Lang.get("comun", "gratis"));
                } else {
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_base).setVisibility(View.GONE);
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis).setVisibility(View.GONE);
                }

                // Any earlier countdown is cancelled first so only one timer runs; if several
                // items were promoted, the last one built keeps the timer.
                if (h.megapremio) {
                    if (tMega != null) tMega.cancel();
                    final RookiePromotion rookiePromotion = (RookiePromotion) miInterfaz.getPromotion();

                    if (rookiePromotion.isTimeBased()) {
                        tMega = new Timer();
                        // The timer starts at once and repeats every 1000 ms on its own thread;
                        // each tick is posted with runOnUiThread and is skipped while the fragment
                        // has no activity.
                        tMega.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Once the countdown reaches zero the megapremio layer
                                            // is removed and the timer stops; the pack stays in
                                            // the pager until the next rebuild re-evaluates the
                                            // promotion.
                                            if (rookiePromotion.getCountdown() <= 0) {
                                                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_megapremio));
                                                if (tMega != null) tMega.cancel();
                                            } else {
                                                TextView tvCrono = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_mega_countdown);

                                                // If the countdown view can no longer be found, the
                                                // timer cancels itself instead of ticking with
                                                // nothing to update.
                                                if (tvCrono != null)
                                                    tvCrono.setText(Functions.getFormattedTextFromSecs(rookiePromotion.getCountdown()));
                                                else if (tMega != null) tMega.cancel();
                                            }
                                        }
                                    });
                            }
                        }, 0, 1000);
                    }
                }

                iv_comprar = item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_comprar);
                tv_comprar = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_comprar);
                tv_masinfo = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_masinfo);

                // Promoted items swap the buy button and its label for the more-info link; other
                // items show the localized buy text.
                tv_comprar.setVisibility(h.megapremio ? View.GONE : View.VISIBLE);
                iv_comprar.setVisibility(h.megapremio ? View.GONE : View.VISIBLE);
                tv_masinfo.setVisibility(h.megapremio ? View.VISIBLE : View.GONE);
                if (h.megapremio) {
                    tv_masinfo.setText(Lang.get("comun", "mas_info"));
                } else tv_comprar.setText(Lang.get("comun", "comprar"));

                parent.addView(item);
            }
            // Links the page indicator row to the pager so it follows the current screen.
            parent.setSeparadorView((LinearLayout) v.findViewById(R.id.tienda_shield_cash_ll_pageindicator));

            if (isScrollToOffer) {
                final int fPosOferta = posOferta;
                // The scroll is posted to the pager's queue so it runs after this build finishes
                // and the new pages have been laid out.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.setCurrentScreen(fPosOferta, true);
                    }
                });
            }

            // The finished layer is handed to the host only after every item was added, so a
            // partial build never becomes visible.
            miInterfaz.setLayer(v);
        }
    }

    /**
     * Returns false for any non-rookie promotion, and the promotion must not be null because
     * getType is called on it directly. Example: bundle escudos_base 500 and product 500 with a
     * timed countdown of 30 gives true; the same with a countdown of 0 gives false.
     */
    private boolean isThereRookiePromotion(Promotion promotion, int productCoins) {
        boolean productMatch = false, timeIsRight = false;
        if (PromotionType.ROOKIE == promotion.getType()) {
            RookiePromotion rookiePromotion = (RookiePromotion) promotion;
            JSONObject bundle = rookiePromotion.getBundle();
            int rookieCoins = Data.getInstance(bundle).getInt("escudos_base").toInt();
            productMatch = rookieCoins == productCoins;

            if (rookiePromotion.isTimeBased())
                timeIsRight = rookiePromotion.getCountdown() > 0;
            else
                timeIsRight = true;
        }

        return productMatch && timeIsRight;
    }

    /**
     * Builds the cash store the same way as the coin store but from tipo 2 entries: there is no
     * free entry, no sorting and megapremio is always false, so every item shows a buy button and
     * no countdown.
     */
    private void loadCashView() {
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash));

        list.clear();
        if (getActivity() != null) {
            final View v = Layer.inflar(getActivity(), R.layout.tienda_shield_cash, null, false);
            if (v == null) {
                miInterfaz.finishFragment();
                return;
            }

            // The cash view uses the same layout and layer id as the coin view, so either one
            // replaces the other when rebuilt.
            v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash));

            ((TextView) v.findViewById(R.id.tienda_shield_cash_tv_comprar_escudos_cash)).setText(Lang.get("shieldcash", "comprar_cash"));
            ((TextView) v.findViewById(R.id.tienda_shield_cash_tv_escudos_cash)).setText(Lang.get("comun", "cash"));
            TextView tvshieldcashrlquitapubli = (TextView) v.findViewById(R.id.tienda_shield_cash_tv_quita_publi);
            tvshieldcashrlquitapubli.setText(Lang.get("shieldcash", "buy_disables_ads"));
            if(AdsManager.getInstance() != null && AdsManager.getInstance().getPercents() != null)
                tvshieldcashrlquitapubli.setVisibility(AdsManager.getInstance().getPercents().getUserHasPaid() ? View.GONE : View.VISIBLE);
            else
                tvshieldcashrlquitapubli.setVisibility(View.GONE);

            v.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash));
                    miInterfaz.finishFragment();
                }
            });
            ((TextView) v.findViewById(R.id.tienda_shield_cash_tv_escudos_cash_total)).setText(Functions.formatNumber(Usuario.getInstance().getCash()));

            final HorizontalPager parent = (HorizontalPager) v.findViewById(R.id.tienda_shield_cash_hp);
            parent.setFadingEdgeLength(60);
            parent.removeAllViews();
            parent.setCurrentScreen(0, false);

            if (Config.products_pagos == null || Config.products_pagos.length() == 0)
                parent.setVisibility(View.GONE);

            for (int i = 0; Config.products_pagos != null && i < Config.products_pagos.length(); i++) {
                Holder h = new Holder();
                JSONObject j = Data.getInstance(Config.products_pagos).getJSONObject(i).toJSONObject();

                // Only entries with tipo 2 are cash packs; tipo 1 entries are skipped here.
                if (Data.getInstance(j).getInt("tipo").toInt() == 2) {
                    h.id = Data.getInstance(j).getInt("id").toInt();
                    h.product = Data.getInstance(j).getString("product").toString();
                    h.escudos = Data.getInstance(j).getInt("escudos").toInt();
                    h.escudos_gratis = Data.getInstance(j).getInt("escudos_gratis").toInt();
                    h.cash = Data.getInstance(j).getInt("cash").toInt();
                    h.oferta = Data.getInstance(j).getInt("oferta").toInt() == 1;
                    h.cash_gratis = Data.getInstance(j).getInt("cash_gratis").toInt();
                    h.nombre = Data.getInstance(j).getString("nombre").toString();
                    h.popular = Data.getInstance(j).getInt("popular").toInt();
                    h.precio = Data.getInstance(j).getString("precio").toString();
                    // Promotions never apply to cash packs, so the megapremio branches below
                    // always take their non-promoted side.
                    h.megapremio = false;
                    list.add(h);
                }
            }

            TextView tv_precio, tv_comprar, tv_masinfo;
            View iv_comprar;

            int posOferta = 0;
            ///AÑADIMOS LOS ITEMS A LA hp
            for (int i = 0; i < list.size(); i++) {
                View item = Layer.inflar(getActivity(), R.layout.item_tienda_comprar_shield_cash, null, false);
                final Holder h = list.get(i);
                if (item == null) return;

                tv_precio = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_precio);
                obtainAndShowSkuPrice(h.product, tv_precio);
                ImageView buyBtnImage = (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_comprar);
                ImageUtils.setTint(buyBtnImage, R.drawable.btn_comprar_escudos, R.drawable.mask_comprar_escudos);

                if (h.oferta) {
                    // Offer backgrounds for cash always use the _10000 image, whatever the
                    // franchise id.
                    ImageDownloaderProvider.get().setImageTaggedWithResIdOnError(Config.cdn.getUrl("personalizada.boxcashoferta_10000.png"), (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_fondo), R.drawable.boxcash_packoferta);
                    posOferta = i;
                } else {
                    // Non-offer backgrounds are chosen by list position, not product id: index 0
                    // requests boxcash_pack1 with getIdCashItem(0) as fallback, and index 7
                    // requests boxcash_pack8 with pack6 as fallback.
                    ImageDownloaderProvider.get().setImageTaggedWithResIdOnError(Config.cdn.getUrl("boxcash_pack" + (i + 1) + ".png"), (ImageView) item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_fondo), getIdCashItem(i));
                }

                ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_title)).setText(h.nombre);
                ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_totales)).setText(Functions.formatNumber(h.cash));
                ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_totales)).setTextColor(Functions.getPersonalizedColor(getActivity()));
                item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_mega_countdown).setVisibility(h.megapremio ? View.VISIBLE : View.GONE);
                item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_popular).setVisibility(h.popular == 1 ? View.VISIBLE : View.GONE);

                ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_totales)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_totales).setVisibility(h.cash == 0 ? View.GONE : View.VISIBLE);
                // A pack with cash 5000 and cash_gratis 1000 shows a base of 4000 and a free label
                // of +1000 followed by the localized free word; with no bonus both labels are
                // hidden.
                if (h.cash_gratis > 0) {
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_base).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis).setVisibility(View.VISIBLE);
                    ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_base)).setText(Functions.formatNumber(h.cash - h.cash_gratis));
                    ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis)).setText("+" + Functions.formatNumber(h.cash_gratis) + " " + Lang.get("comun", "gratis"));
                    ((TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis)).setTextColor(Functions.getPersonalizedColor(getActivity()));
                } else {
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_base).setVisibility(View.GONE);
                    item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_escudos_cash_gratis).setVisibility(View.GONE);
                }

                iv_comprar = item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_comprar);
                tv_comprar = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_comprar);
                tv_masinfo = (TextView) item.findViewById(R.id.item_tienda_comprar_shield_cash_tv_masinfo);

                tv_comprar.setVisibility(h.megapremio ? View.GONE : View.VISIBLE);
                iv_comprar.setVisibility(h.megapremio ? View.GONE : View.VISIBLE);
                tv_masinfo.setVisibility(h.megapremio ? View.VISIBLE : View.GONE);
                if (h.megapremio)
                    tv_masinfo.setText(Lang.get("comun", "mas_info"));
                else tv_comprar.setText(Lang.get("comun", "comprar"));

                // Cash purchases do not set hClicked, so a success here never touches the
                // promotion in mHandler.
                item.findViewById(R.id.item_tienda_comprar_shield_cash_iv_comprar).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iabManager.launchPurchaseFlow(h.product, 1000);
                    }
                });
                parent.addView(item);
            }

            parent.setSeparadorView((LinearLayout) v.findViewById(R.id.tienda_shield_cash_ll_pageindicator));

            if (isScrollToOffer) {
                final int fPosOferta = posOferta;
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.setCurrentScreen(fPosOferta, true);
                    }
                });
            }

            miInterfaz.setLayer(v);
        }
    }

    /**
     * Asks the billing manager for the SKU details and shows the returned price in the given TextView.
     */
    @SuppressWarnings("HandlerLeak")
    private void obtainAndShowSkuPrice(String productId, final TextView tvPrice) {
        // A new Handler is made for every request so each reply reaches its own TextView. The
        // reply's json string is parsed, and its price field is shown; optString gives an empty
        // string when price is absent. Missing or empty json leaves the label as inflated.
        Handler mSkuHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.getData() != null && msg.getData().getString("json") != null && msg.getData().getString("json").length() != 0) {
                    try {
                        JSONObject j = new JSONObject(msg.getData().getString("json"));
                        tvPrice.setText(j.optString("price"));
                        tvPrice.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        //there is not associated tvPrice
                    }
                }
            }
        };
        Functions.myLog("ESCUDOSCASH", "Entro para realizar la peticion");
        // Without a billing manager on the host no request is made and the price label keeps its
        // layout default.
        if (miInterfaz.getIabManager() != null)
            miInterfaz.getIabManager().getPrecioSku(mSkuHandler, productId);
    }

    //</editor-fold>

    //<editor-fold desc="Tapjoy">
    private void loadTapjoyAlerta() {
        // Confirmation dialog before the Tapjoy offerwall; only OK dismisses the dialog and opens
        // the offerwall, while cancel just closes it.
        DialogBuilder dialogBuilder = new DialogBuilderImpl(miInterfaz);
        final BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);

        basicBuilder.setTitle(Lang.get("shieldcash", "escudos_gratis"));
        basicBuilder.setMessage(Lang.get("shieldcash", "puede_tardar"));
        basicBuilder.setOKButton(Lang.get("comun", "btn_aceptar"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                basicBuilder.dismiss();
                AdsManager.getInstance().getTapJoy().showOfferwall();
            }
        });
        basicBuilder.setCancelButton(Lang.get("comun", "btn_cancelar"), null);
        basicBuilder.show();
    }
    //</editor-fold>

    //<editor-fold desc="Supersonic">
    private void loadSupersonicAlerta() {
        // Same confirmation flow as loadTapjoyAlerta but opening the Supersonic offerwall.
        DialogBuilder dialogBuilder = new DialogBuilderImpl(miInterfaz);
        final BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
        basicBuilder.setTitle(Lang.get("shieldcash", "escudos_gratis"));
        basicBuilder.setMessage(Lang.get("shieldcash", "puede_tardar"));
        basicBuilder.setCancelButton(Lang.get("comun", "btn_cancelar"), null);
        basicBuilder.setOKButton(Lang.get("comun", "btn_aceptar"), new OnClickListener() {
            @Override
            public void onClick(View view) {
                basicBuilder.dismiss();
                AdsManager.getInstance().getSupersonic().showOfferwall();
            }
        });
        basicBuilder.show();
    }
    //</editor-fold>

    //<editor-fold desc="Videos">
    private void loadVideoEscudos() {
        //SUPERSONIC VIDEOS
        final OnRewardedVideoListener supersonicCallback = new OnRewardedVideoListener() {
            @Override
            public void onRVInitSuccess(AdUnitsReady adUnitsReady) {
                Functions.myLog("SUPERSONIC: video ready");
                AdsManager.getInstance().getSupersonic().showRewardedVideo();
            }

            @Override
            public void onRVInitFail(String description) {
                Functions.myLog("SUPERSONIC: video not ready");

                ErrorOkWithMessage errorOkWithMessage = new ErrorOkWithMessage(miInterfaz);
                errorOkWithMessage.process(Lang.get("shieldcash", "videos_no_disponibles"));

                miInterfaz.setTransition(false);

            }

            @Override
            public void onRVNoMoreOffers() {
                Functions.myLog("SUPERSONIC: no hay mas videos posibles");
                miInterfaz.setTransition(false);
            }

            @Override
            public void onRVAdCredited(int amount) {
                Functions.myLog("SUPERSONIC: creditos entregados " + amount);
                miInterfaz.setTransition(false);
            }

            @Override
            public void onRVAdClosed() {
                Functions.myLog("SUPERSONIC: cerrados los videos");
                miInterfaz.setTransition(false);
            }

            @Override
            public void onRVGeneric(String event, String data) {
                Functions.myLog("SUPERSONIC: Evento " + event + " | " + data);
            }
        };

        //TAPJOY LOADER
        final TapJoyAdsLoader.OnTapJoyEventLoaded tapjoyCallback = new TapJoyAdsLoader.OnTapJoyEventLoaded() {
            @Override
            public void onEventLoaded() {
                Functions.myLog("Listo video de tapjoy");
                // Posting to the fragment view runs showEvent and the overlay change on the UI
                // thread whatever thread delivered the callback; getView must still be non-null at
                // that moment.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        AdsManager.getInstance().getTapJoy().showEvent();
                        miInterfaz.setTransition(false);
                    }
                });
            }

            @Override
            public void onEventNotLoaded() {
                Functions.myLog("Tapjoy: Sin videos, maniobra evasiva");

                // When Tapjoy has no video, Supersonic is tried if its videos are enabled;
                // otherwise the user gets an error and the overlay is cleared.
                if (AdsManager.getInstance().getSupersonic().getConfig().isEnabledVideos()) {
                    AdsManager.getInstance().getSupersonic().loadRewardedVideo(supersonicCallback);
                } else {
                    ErrorOkWithMessage errorOkWithMessage = new ErrorOkWithMessage(miInterfaz);
                    errorOkWithMessage.process(Lang.get("shieldcash", "videos_no_disponibles"));
                    miInterfaz.setTransition(false);
                }
            }
        };

        DialogBuilder dialogBuilder = new DialogBuilderImpl(miInterfaz);
        final BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
        basicBuilder.setTitle(Lang.get("shieldcash", "escudos_gratis"));
        basicBuilder.setMessage(Lang.get("shieldcash", "puede_tardar"));
        basicBuilder.setOKButton(Lang.get("comun", "btn_aceptar"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                basicBuilder.dismiss();
                // The overlay is shown before any ad request, and each path below, or the
                // callbacks it starts, must clear it again.
                miInterfaz.setTransition(true);

                // Tapjoy first, Supersonic as fallback
                if (AdsManager.getInstance().getTapJoy().getConfig().isEnabledVideos()) {
                    AdsManager.getInstance().getTapJoy().sendEvent(getActivity(), "ver_video", tapjoyCallback);
                } else if (AdsManager.getInstance().getSupersonic().getConfig().isEnabledVideos()) {
                    AdsManager.getInstance().getSupersonic().loadRewardedVideo(supersonicCallback);
                } else {
                    ErrorOkWithMessage errorOkWithMessage = new ErrorOkWithMessage(miInterfaz);
                    errorOkWithMessage.process(Lang.get("shieldcash", "videos_no_disponibles"));
                    miInterfaz.setTransition(false);
                }
            }
        });
        basicBuilder.setCancelButton(Lang.get("comun", "btn_cancelar"), null);
        basicBuilder.show();
    }
    //</editor-fold>

    //<editor-fold desc="Métodos uso común">
    private int getIdCashItem(int itemNumber) {
        switch (itemNumber) {
            case 0:
                return R.drawable.boxcash_pack1;
            case 1:
                return R.drawable.boxcash_pack2;
            case 2:
                return R.drawable.boxcash_pack3;
            case 3:
                return R.drawable.boxcash_pack4;
            case 4:
                return R.drawable.boxcash_pack5;
            case 5:
                return R.drawable.boxcash_pack6;
        }
        return R.drawable.boxcash_pack6;
    }

    /**
     * The first substring match wins, in order pack1 to pack6 and then packshields, and a product
     * containing none of them gets pack1. Because matching uses contains, a name with pack12 also
     * matches pack1.
     */
    private int getIdShieldItem(String product) {


        if (product.contains("pack1"))
            return R.drawable.boxshield_pack1;
        else if (product.contains("pack2"))
            return R.drawable.boxshield_pack2;
        else if (product.contains("pack3"))
            return R.drawable.boxshield_pack3;
        else if (product.contains("pack4"))
            return R.drawable.boxshield_pack4;
        else if (product.contains("pack5"))
            return R.drawable.boxshield_pack5;
        else if (product.contains("pack6"))
            return R.drawable.boxshield_pack6;
        else if (product.contains("packshields"))
            return R.drawable.boxshield_packoferta;

        return R.drawable.boxshield_pack1;
    }

    /**
     * A full rebuild through loadData, which also refreshes inventory first.
     */
    private void refreshUI() {
        loadData();
    }
    //</editor-fold>

    @Override
    public void onDestroyView() {
        // Cancelling and clearing tMega stops the countdown from touching views that no longer
        // exist; then the home screen is asked to update.
        if (tMega != null) {
            tMega.cancel();
            tMega = null;
        }
        EventBus.getDefault().post(new UpdateHome());
        super.onDestroyView();
    }

    @Override
    public boolean isFullScreenFragment() {
        // Compares the id of the host's top layer with the store layer id, so the result depends
        // on which layer was pushed last.
        return miInterfaz.getLastLayer().getId() ==
                LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda_shield_cash);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    /**
     * The selector is pushed as its own layer above the store; its close bar removes only this
     * layer and leaves the store underneath.
     */
    private void loadSelectorEscudosGratis() {
        final View v = Layer.inflar(getActivity(), R.layout.inc_escudos_gratis, null, false);
        if (v == null) return;
        v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_escudos_gratis));

        // The personalized color tints both the close bar and the title.
        int colorPers = Functions.getPersonalizedColor(getActivity());

        ImageView barra = (ImageView) v.findViewById(R.id.iv_close);
        barra.setImageDrawable(new ColorDrawable(colorPers));
        barra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_escudos_gratis));
            }
        });

        TextView title = (TextView) v.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo);
        title.setTextColor(colorPers);
        title.setText(Lang.get("shieldcash", "escudos_gratis"));
        ((TextView) v.findViewById(R.id.cabecera_pop_rl_titulo_tv_pretitulo)).setText(Lang.get("shieldcash", "select_provider"));
        setupFreeCoinsAdapter(v);
        miInterfaz.setLayer(v);
    }

    /**
     * Adapter of the free-coin selector, replaced every time the selector is opened.
     */
    EscudosGratisAdapter freeCoinsAdapter;

    /**
     * Buttons follow the order of AdsManager.getItemsOrder; each known nombre adds at most one
     * button when its condition holds, and unknown names add nothing. The adapter is attached
     * before it is filled, and notifyDataSetChanged then refreshes the grid.
     */
    private void setupFreeCoinsAdapter(View v) {
        JSONObject jItem;
        String itemName;
        freeCoinsAdapter = new EscudosGratisAdapter();
        GridView item_coins_gl_coins = (GridView) v.findViewById(R.id.inc_escudos_gratis_gl_botones);
        item_coins_gl_coins.setAdapter(freeCoinsAdapter);

        if (AdsManager.getInstance() != null) {
            List<JSONObject> itemsOrder = AdsManager.getInstance().getItemsOrder();
            for (int i = 0; i < itemsOrder.size(); i++) {
                jItem = itemsOrder.get(i);
                itemName = Data.getInstance(jItem).getString("nombre").toString();

                if (itemName.equals("mail")) {
                    final AnonymousConnectionInfo anonymousConnectionInfo = Usuario.getInstance().getUserConnectionInfo().getAnonymousConnectionInfo();
                    // The email button appears only while that connection still carries a coin
                    // reward and its validated value is not 1.
                    if (anonymousConnectionInfo.getCoins() != 0 && anonymousConnectionInfo.getValidated() != 1)
                        freeCoinsAdapter.add(BOTON_ESCUDOS_GRATIS_EMAIL);
                } else if (itemName.equals("facebook")) {
                    FacebookConnectionInfo facebookConnectionInfo = Usuario.getInstance().getUserConnectionInfo().getFacebookConnectionInfo();

                    // Shown only when a reward remains and no account is linked, where an id below
                    // 1 means unlinked.
                    if (facebookConnectionInfo.getCoins() != 0 && facebookConnectionInfo.getIdFacebook() < 1)
                        freeCoinsAdapter.add(BOTON_ESCUDOS_GRATIS_FB);
                } else if (itemName.equals("ftb")) {
                    FtbAccountConnectionInfo ftbAccountConnectionInfo = Usuario.getInstance().getUserConnectionInfo().getFtbAccountConnectionInfo();

                    // Same rule as the previous connection: a remaining reward and an id below 1.
                    if (ftbAccountConnectionInfo.getCoins() != 0 && ftbAccountConnectionInfo.getIdFtbAccount() < 1)
                        freeCoinsAdapter.add(BOTON_ESCUDOS_GRATIS_FTB);
                } else if (itemName.equals("tapjoy")) {
                    if(AdsManager.getInstance() == null) return;
                    TapJoyConfig tConfig = AdsManager.getInstance().getTapJoy().getConfig();

                    // The offerwall button depends on the offerwall flag, not on the video flag.
                    if (tConfig.isEnabledOfferwall())
                        freeCoinsAdapter.add(BOTON_ESCUDOS_GRATIS_TAPJOY);
                } else if (itemName.equals("adcolony")) {
                    if(AdsManager.getInstance() == null) return;
                    TapJoyConfig tConfig = AdsManager.getInstance().getTapJoy().getConfig();
                    SupersonicAdsConfig sConfig = AdsManager.getInstance().getSupersonic().getConfig();

                    // The video button appears if either network has videos enabled, matching the
                    // fallback chain in loadVideoEscudos.
                    if (tConfig.isEnabledVideos() || sConfig.isEnabledVideos())
                        freeCoinsAdapter.add(BOTON_ESCUDOS_GRATIS_VIDEOS);
                } else if (itemName.equals("supersonic")) {
                    if(AdsManager.getInstance() == null) return;
                    SupersonicAdsConfig sConfig = AdsManager.getInstance().getSupersonic().getConfig();

                    // Same rule as the Tapjoy offerwall, using the Supersonic config.
                    if (sConfig.isEnabledOfferwall())
                        freeCoinsAdapter.add(BOTON_ESCUDOS_GRATIS_SUPERSONIC);
                }
            }

            freeCoinsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown by mHandler on response -3 as a message-only dialog.
     */
    private void loadErrorPago() {
        DialogBuilder dialogBuilder = new DialogBuilderImpl(miInterfaz);
        final BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
        basicBuilder.setMessage(Lang.get("shieldcash", "error_pago"));
        basicBuilder.setOKButton(null, null);
        basicBuilder.show();
    }

    //=============================================================================
    //==============================================================================
    //=============================================================================
    //CLASS HOLDER
    //=============================================================================
    //=============================================================================
    //=============================================================================
    private class Holder {
        int id;
        String product;
        int escudos, escudos_gratis, cash, cash_gratis;
        boolean oferta;
        int popular;
        String nombre;
        String precio;
        String imagen;
        boolean megapremio;

    }

    //<editor-fold desc="Compartor productos Comun">
    public static class CompararPorItemEscudosMegapremio implements Comparator<EscudosCash.Holder> {
        @Override
        public int compare(EscudosCash.Holder h1, EscudosCash.Holder h2) {
            if (h1.megapremio && !h2.megapremio)
                return -1;
            else if (!h1.megapremio && h2.megapremio)
                return 1;
            return 0;
        }
    }
    //</editor-fold>

    //<editor-fold desc="ADAPTERS">

    /**
     * ADAPTER PARA EL SELECTOR DE ESCUDOS GRATIS
     */
    public class EscudosGratisAdapter extends BaseAdapter {
        private List<HolderEscudosGratis> list;

        public EscudosGratisAdapter() {
            list = new ArrayList<HolderEscudosGratis>();
        }

        public void clear() {
            list.clear();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HolderEscudosGratis getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Every row reports id 0, since entries are identified by position only.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            HolderEscudosGratis h = list.get(position);
            // A new row is inflated only when no recycled view is given; otherwise the given view
            // is updated in place.
            if (view == null) {
                LayoutInflater inflate = LayoutInflater.from(getActivity().getApplicationContext());
                view = inflate.inflate(R.layout.item_escudos_gratis, parent, false);
            }

            final UserConnectionInfo userConnectionInfo = Usuario.getInstance().getUserConnectionInfo();
            // Shared by the three account-link buttons: it clears all layers and switches to the
            // MyAccount fragment so the user can link the account.
            final OnClickListener conectarClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    miInterfaz.removeAllViews();
                    miInterfaz.cambiarDeFragment(new MyAccount(), true);
                }
            };

            // Offerwall and video rows get an image and an action with no reward text, while
            // account rows show the coin reward of that connection.
            switch (h.tipo) {
                case BOTON_ESCUDOS_GRATIS_TAPJOY:
                    ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_tapjoy.png"), (ImageView) view.findViewById(R.id.image));
                    ((TextView) view.findViewById(R.id.titulo)).setText("");
                    view.findViewById(R.id.text).setVisibility(View.GONE);
                    // The promo badge is made visible only when the provider's promo offerwall
                    // flag is set.
                    if (AdsManager.getInstance().getTapJoy().getConfig().is_enabledPromoOfferwall())
                        view.findViewById(R.id.item_escudos_gratis_iv_promo).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.image).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadTapjoyAlerta();
                        }
                    });
                    break;

                case BOTON_ESCUDOS_GRATIS_VIDEOS:
                    ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_video.png"), (ImageView) view.findViewById(R.id.image));
                    ((TextView) view.findViewById(R.id.titulo)).setText(Lang.get("shieldcash", "ver_video"));
                    view.findViewById(R.id.text).setVisibility(View.GONE);
                    view.findViewById(R.id.image).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadVideoEscudos();
                        }
                    });
                    break;


                case BOTON_ESCUDOS_GRATIS_SUPERSONIC:
                    ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_supersonic.png"), (ImageView) view.findViewById(R.id.image));
                    ((TextView) view.findViewById(R.id.titulo)).setText("");
                    view.findViewById(R.id.text).setVisibility(View.GONE);
                    if (AdsManager.getInstance().getSupersonic().getConfig().is_enabledPromoOfferwall())
                        view.findViewById(R.id.item_escudos_gratis_iv_promo).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.image).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSupersonicAlerta();
                        }
                    });
                    break;
                case BOTON_ESCUDOS_GRATIS_FTB:
                    ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_ftbaccount.png"), (ImageView) view.findViewById(R.id.image));
                    ((TextView) view.findViewById(R.id.titulo)).setText("");
                    ((TextView) view.findViewById(R.id.text)).setText(Functions.formatNumber(userConnectionInfo.getFtbAccountConnectionInfo().getCoins()));
                    view.findViewById(R.id.text).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.image).setOnClickListener(conectarClickListener);
                    break;
                case BOTON_ESCUDOS_GRATIS_FB:
                    ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_facebook.png"), (ImageView) view.findViewById(R.id.image));
                    ((TextView) view.findViewById(R.id.titulo)).setText("");
                    ((TextView) view.findViewById(R.id.text)).setText(Functions.formatNumber(userConnectionInfo.getFacebookConnectionInfo().getCoins()));
                    view.findViewById(R.id.text).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.image).setOnClickListener(conectarClickListener);
                    break;
                case BOTON_ESCUDOS_GRATIS_EMAIL:
                    ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_mail.png"), (ImageView) view.findViewById(R.id.image));
                    ((TextView) view.findViewById(R.id.titulo)).setText(Lang.get("mi_cuenta", "email"));
                    ((TextView) view.findViewById(R.id.text)).setText(Functions.formatNumber(userConnectionInfo.getAnonymousConnectionInfo().getCoins()));
                    view.findViewById(R.id.text).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.image).setOnClickListener(conectarClickListener);
                    break;
            }

            return view;
        }

        /**
         * Appends one entry without refreshing the grid; callers must call notifyDataSetChanged
         * afterwards, as setupFreeCoinsAdapter does.
         */
        public void add(int elemento) {
            HolderEscudosGratis h = new HolderEscudosGratis();
            h.tipo = elemento;

            list.add(h);
        }


        private class HolderEscudosGratis {
            int tipo;
        }
    }
    //</editor-fold>
}
