/*
 * Drives the starter-pack promotion screen: initialize fills images, texts and prices from the
 * RookiePromotion, shows its gift items and starts the countdown. The buy action branches on the
 * promotion type. Game-currency offers are redeemed through GetPromoOffer, selectable-player
 * offers first store the chosen player ids through SetSelectedPlayer, and other types launch the
 * store purchase for the product resolved in loadOffer. Purchase success refreshes home data,
 * switches the view to the paid state and collects fusable gifted footballers, which onDestroyView
 * hands to the view. Player swapping needs updateIndexOfPlayer before changePlayer.
 */
package com.fennenex.core.starterpack.presenter;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.busevents.home.OnNewPromotion;
import com.fennenex.core.home.interactor.GetHomeData;
import com.fennenex.core.home.interactor.GetHomeDataImpl;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftPlayer;
import com.fennenex.core.starterpack.customviews.giftitems.model.LoadSelectPlayerListResponse;
import com.fennenex.core.starterpack.interactor.GetPromoOffer;
import com.fennenex.core.starterpack.interactor.GetPromoOfferImpl;
import com.fennenex.core.starterpack.interactor.GetSelectPlayerList;
import com.fennenex.core.starterpack.interactor.GetSelectPlayerListImpl;
import com.fennenex.core.starterpack.interactor.SetSelectedPlayer;
import com.fennenex.core.starterpack.interactor.SetSelectedPlayerImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatMultiplier;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.MainThread;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;
import com.fennenex.view.gifts.model.GiftType;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class StarterPackPresenterImpl extends BasePresenterImpl implements StarterPackPresenter, GetHomeData.Callback, GetPromoOffer.Callback,
  GetSelectPlayerList.Callback, SetSelectedPlayer.Callback{
    private StarterPackView view;
    private GetHomeData getHomeData;
    private MainThread mainThread;
    /**
     * Store product resolved in loadOffer; stays null for game-currency offers or when no product
     * matches, and the store purchase paths then return without acting.
     */
    private ProductDetails skuDetails;
    private GetPromoOffer getPromoOffer;
    private SetSelectedPlayer setSelectedPlayer;
    private GetSelectPlayerList getSelectPlayerList;
    private RookiePromotion rookiePromotion;
    /**
     * Gifted footballers with fusion info, filled on purchase success and passed to the view when
     * it is destroyed.
     */
    private List<Footballer> footballers;
    /**
     * Cached selection list; null until the first GetSelectPlayerList response, after which
     * getPlayerSelectList reuses it.
     */
    private List<Footballer> playerSelectList;
    /**
     * Position in the gift list that changePlayer overwrites; 0 until updateIndexOfPlayer is
     * called.
     */
    private int indexOfChangePlayer;

    /**
     * Promotion type codes compared with rookiePromotion.getType().
     */
    private int STANDARD_OFFER = 1;
    private int PLAYER_CONTRACTS_OFFER = 2;
    private int GAME_CURRENCY_OFFER = 3;
    private int PERSONALIZED_PLAYER_OFFER = 4;
    private int SELECTABLE_PLAYER_OFFER = 5;
    private int MVP_PLAYER_OFFER = 6;

    public StarterPackPresenterImpl(RookiePromotion rookiePromotion) {
        this.rookiePromotion = rookiePromotion;
        mainThread = new MainThreadImpl();
        getHomeData = new GetHomeDataImpl();
        getPromoOffer = new GetPromoOfferImpl();
        this.getSelectPlayerList = new GetSelectPlayerListImpl();
        setSelectedPlayer = new SetSelectedPlayerImpl();
        footballers = new ArrayList<>();


    }

    @Override
    public void initialize() {
        // The view comes from the base class here, so it must be attached before initialize runs.
        view = (StarterPackView) super.view;
        // loadResources hides the currency image before loadOffer shows it again for game-currency
        // offers only; reversing the order would hide it for those too.
        loadResources();
        loadTexts();
        loadOffer();
        // MVP offers show only the first gift item, so their gift list must not be empty.
        if (rookiePromotion.getType() == MVP_PLAYER_OFFER) {
            view.loadMVPGiftItem(rookiePromotion.getGiftItems().get(0));
        } else {
            view.loadGiftItems(rookiePromotion.getGiftItems());
        }


        view.startTimer();
        // Immediate call, so the countdown shows at once, or the timer is cancelled if the
        // promotion has already expired.
        onTimerUpdate();
    }

    private void loadOffer() {
        if (rookiePromotion.getType() == GAME_CURRENCY_OFFER) {
            view.setOfferCurrentPrice(String.valueOf(rookiePromotion.getCurrencyAmount()));

            // Price before the discount was applied
            double firstPrice = (float)  rookiePromotion.getCurrencyAmount() * 100 / (100 - rookiePromotion.getDiscount());
            view.setOfferFirstPrice(String.valueOf(firstPrice));

            view.setCurrencyTypeImage(rookiePromotion.getCurrencyType());
            view.showCurrencyTypeImage();
        }else {
            // Maps the promotion's product id to a store product id through the configured product
            // table; no match leaves the prices unset.
            final String product = obtainProductId(rookiePromotion.getProductId());

            if(product == null) {
                return;
            }

            // A null result from the view also leaves the prices unset and keeps skuDetails null.
            skuDetails = view.obtainSkuDetails(product);

            if(skuDetails == null) {
                return;
            }
            NumberFormat currency = NumberFormat.getCurrencyInstance();

            view.setOfferCurrentPrice(Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice());
            // Micros are divided by 1000000 before undoing the discount: 4990000 micros at a
            // discount of 50 gives 4.99 * 100 / 50 = 9.98, formatted as currency for the default
            // locale.
            double firstPrice = ((float) skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000) * 100 / (100 - rookiePromotion.getDiscount());
            view.setOfferFirstPrice(currency.format(firstPrice));
        }
        // With no discount, the view gets the store price to show as the single price.
        if (rookiePromotion.getDiscount() == 0) {
            view.setNoDiscount(Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice());
        }
    }

    private String obtainProductId(int rookiePromotionId) {
        // Linear scan of the products table, re-read through Data.getInstance on each step; the
        // first entry whose id equals the argument wins.
        for(int i = 0; i < Data.getInstance(Config.products_pagos).toJSONArray().length(); i++) {
            JSONObject json = Data.getInstance(Config.products_pagos).getJSONObject(i).toJSONObject();
            if(rookiePromotionId == Data.getInstance(json).getInt("id").toInt()) {
                return Data.getInstance(json).getString("product").toString();
            }
        }

        return null;
    }

    private void loadTexts() {
        view.setTitle(rookiePromotion.getTitle());

        view.setSubtitle(Lang.get("oferta_principiante", "incluye"));

        view.setBuyText(Lang.get("comun", "comprar"));

        view.setDiscountText(""+ rookiePromotion.getDiscount());

        view.setPercentText("%");

        view.setOffText("OFF");

        view.setContinueText(Lang.get("comun", "continuar"));
        // Stock text appears only when both maximum and remaining stock are positive; the
        // remaining count replaces the $$$ placeholder.
        if(rookiePromotion.getMaxStock() > 0 && rookiePromotion.getRemainingStock() > 0) {
            view.showStockText();
            view.setStockText(
              Lang.get("promociones", "max_stock").replace("$$$", String.valueOf(rookiePromotion.getRemainingStock()))
            );
        }
        // Promotions that are not time based hide the countdown.
        if(!rookiePromotion.isTimeBased()) {
            view.hideCounter();
        }
    }

    private void loadResources() {
        loadBackgroundImage();
        loadHeaderImage();
        loadOfferImage();

        view.setOfferDeletionColor(
          Functions.getPersonalizedColor()
        );

        view.hideCurrencyTypeImage();
    }

    private void loadOfferImage() {
        final int color = Functions.getPersonalizedColor();
        view.loadOfferImage(color);
    }

    private void loadHeaderImage() {
        final String headerImageFilename = rookiePromotion.getHeaderImage();
        final String url = Config.cdn.getUrl(headerImageFilename);
        view.loadHeaderImage(url);
    }

    private void loadBackgroundImage() {
        // The background file name embeds Config.lic through the %s placeholder.
        final String imageFileName = String.format(
          "mobile.personalizada.bg_starter_%s.jpg", Config.lic
        );
        final String imageUrl = Config.cdn.getUrl(imageFileName);
        view.loadBackgroundImage(imageUrl);
    }

    @Override
    public void onBuyButtonClick() {
        // Game-currency offers are redeemed on the server and continue in onSetPromoOfferSuccess;
        // the loading indicator stays up until onBillingProccessSuccess hides it.
        if (rookiePromotion.getType() == GAME_CURRENCY_OFFER) {
            view.showLoading();
            getPromoOffer.execute(String.valueOf(rookiePromotion.getId()), this);
            return;
        }else if (rookiePromotion.getType() == SELECTABLE_PLAYER_OFFER) {
            setSelectedPlayer.execute(getStringPlayerIds(), this);
            return;
        }
        // All other types buy the product resolved in loadOffer directly, or do nothing if none
        // was found.
        if(skuDetails == null) {
            return;
        }
        view.launchPurchaseFlow(skuDetails.getProductId());
    }

    /**
     * Collects ids of PLAYER gifts only: for ids 7 and 12 the builder holds 7,12, with a trailing
     * comma, and the result is 7,12. With no player gifts the result is an empty string.
     */
    public String getStringPlayerIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rookiePromotion.getGiftItems().size(); i++) {
            if (rookiePromotion.getGiftItems().get(i).getGiftType() == GiftType.PLAYER) {
                ids.append(((GiftPlayer) rookiePromotion.getGiftItems().get(i)).getFootballer().getId()).append(",");
            }
        }
        // Comma-separated ids without the trailing comma
        return ids.toString().replaceAll(",$", "");
    }



    @Override
    public void onBillingProccessSuccess() {
        view.cancelTimer();
        view.hideLoading();
        getHomeData.execute(0, this);
        view.hideUnpaidContainer();
        view.showPaidContainer();
        view.markGiftItemsAsOwned();
        Roster roster = UserManager.getInstance().getUser().getRoster();
        for (int i = 0; i < rookiePromotion.getGiftItems().size(); i++) {
            // PLAYER and RANDOM_PLAYER gifts are both cast to GiftPlayer. Each is looked up in the
            // user's roster by id and kept only if it has fusion info.
            if (rookiePromotion.getGiftItems().get(i).getGiftType() == GiftType.PLAYER || rookiePromotion.getGiftItems().get(i).getGiftType() == GiftType.RANDOM_PLAYER) {
                Footballer footballer = roster.getFootballerById(((GiftPlayer) rookiePromotion.getGiftItems().get(i)).getFootballer().getId());
                if (footballer.getFusionInfo() != null) {
                    footballers.add(footballer);
                }
            }
        }
    }

    @Override
    public void onBillingProccessError() {
        view.hideLoading();
    }

    @Override
    public void onTimerUpdate() {
        final long millis = rookiePromotion.getCountdown();

        // A countdown of zero or less cancels the timer instead of updating the display.
        if(millis <= 0) {
            view.cancelTimer();
            return;
        }

        // Only the view update goes through MainThread; the countdown check above runs on the
        // caller's thread.
        mainThread.post(
          () -> view.updateChrono(millis)
        );
    }

    @Override
    public void onCloseButtonClick() {
        view.close();
    }

    @Override
    public void onContinueButtonClick() {
        view.close();
    }

    @Override
    public void onHomeDataUpdated(List<Promotion> promotions) {
        // Broadcasts the refreshed promotions on the default EventBus as an OnNewPromotion event.
        EventBus.getDefault().post(new OnNewPromotion(promotions));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Footballers collected on purchase success reach the view only now, one call each, after
        // the base class has handled destruction.
        for (Footballer footballer : footballers) {
            view.launchFootballerPlanetUp(footballer);
        }
    }

    @Override
    public void onSetPromoOfferSuccess(JSONObject response) {
        // Game-currency redemption reuses the purchase-success path.
        onBillingProccessSuccess();
    }

    @Override
    public void changePlayer(Footballer player) {
        final GiftPlayer giftPlayer = new GiftPlayer();
        giftPlayer.setFootballer(player);

        // Removing and then inserting at the same index keeps the list size and order; an
        // out-of-range index throws.
        rookiePromotion.getGiftItems().remove(indexOfChangePlayer);
        rookiePromotion.getGiftItems().add(indexOfChangePlayer, giftPlayer);
        // The view is re-read from the base class before use, not taken from the field set in
        // initialize.
        view = (StarterPackView) super.view;
        view.changePlayer(rookiePromotion.getGiftItems());
    }

    @Override
    public void updateIndexOfPlayer(int indexOfChangePlayer) {
        this.indexOfChangePlayer = indexOfChangePlayer;
    }

    @Override
    public void getPlayerSelectList() {
        // The first call fetches the list from the server and continues in
        // onSetSelectPlayerListSuccess; later calls reuse the cache. Each call passes a copy, so
        // changes the view makes to that list do not reach the cache.
        if (playerSelectList == null) {
            view.showLoading();
            getSelectPlayerList.execute(String.valueOf(rookiePromotion.getId()), this);
        } else {
            view.launchPlayerSelect(new ArrayList<>(playerSelectList));
            return;
        }
    }

    @Override
    public ArrayList<Footballer> getPlayersNotToShow() {
        final ArrayList<Footballer> players = new ArrayList<>();
        for (int i = 0; i < rookiePromotion.getGiftItems().size(); i++) {
            if (rookiePromotion.getGiftItems().get(i).getGiftType() == GiftType.PLAYER) {
                players.add(
                  ((GiftPlayer) rookiePromotion.getGiftItems().get(i)).getFootballer()
                );
            }
        }
        return players;

    }

    @Override
    public String getSkillTitleText() {
        return Lang.get("oferta_principiante", "special_skill");
    }

    @Override
    public String getSkillText(Footballer footballer) {
        // Builds an intro line, then one line per stat multiplier: a multiplier of 2 adds a line
        // reading "  - 2 x " followed by the translated stat name.
        final StringBuilder skillBuilder = new StringBuilder();

        skillBuilder.append(
          Lang.get("oferta_principiante", "skill_intro")
        );

        final List<StatMultiplier> statsMultiplier = footballer.getSkills().getStatsMultiplier();

        for(StatMultiplier item : statsMultiplier) {
            skillBuilder.append("\n  - ");
            skillBuilder.append(item.getMultiplier());
            skillBuilder.append(" x ");
            skillBuilder.append(
              Lang.get("puntos_habilidades", item.getStatReference())
            );
        }

        return skillBuilder.toString();
    }

    @Override
    public String getExtraParamBilling() {
        final JSONObject object = new JSONObject();
        String playerId = String.valueOf(((GiftPlayer) rookiePromotion.getGiftItems().get(0)).getFootballer().getId());
        try {
            object.put("album_player_id", playerId);
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onSetSelectPlayerListSuccess(LoadSelectPlayerListResponse response) {
        // Caches the fetched list before showing it, so later getPlayerSelectList calls skip the
        // request.
        playerSelectList = response.getFootballers();
        view.hideLoading();
        view.launchPlayerSelect(new ArrayList<>(playerSelectList));
    }


    @Override
    public void onSetSelectPlayerSuccess() {
        // Second step of the selectable-player purchase: once the selection is stored, the store
        // flow starts for the resolved product, or nothing happens if none was resolved.
        if(skuDetails == null) {
            return;
        }
        view.launchPurchaseFlow(skuDetails.getProductId());
    }
}
