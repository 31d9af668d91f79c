/*
 * Declares what a shop screen must offer to the code that drives it: text and colour setters for
 * info bars, header and filter labels, visibility switches for item lists, bars and layers,
 * dialogs and messages, start and cancel calls for timers, and launchers for videos, offerwalls,
 * tutorials, promotions and the purchase flow. Three methods return values: isFilterVisible,
 * obtainSkuDetails and obtainRookiePromotion. Through these the implementer also hands filter
 * state, product details and promotions back to its caller. Every other method is a void command.
 */
package com.fennenex.core.shop.presenter;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.ads.model.entities.FreeCashItemEntity;
import com.fennenex.ads.model.entities.FreeCashType;
import com.fennenex.ads.model.entities.FreeCoinsItemEntity;
import com.fennenex.ads.model.entities.FreeEnergyItemEntity;
import com.fennenex.ads.model.entities.FreeEnergyType;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.shop.model.FreeCoinsType;
import com.fennenex.core.shop.model.ShopFilter;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface ShopView extends BaseView {
    /**
     * The free coins, cash and energy info bars each take a text, a tab colour and a text colour;
     * the buy bars further down follow the same three-setter pattern.
     */
    void setFreeCoinsInfoBarText(String text);

    void setFreeCashInfoBarText(String text);

    void setFreeEnergyInfoBarText(String text);

    void showInfoBar();

    void hideInfoBar();

    void hideFilter();

    void showFilter();

    /**
     * Colour arguments are plain ints with no stated form; the buy bar setters name theirs
     * colorId.
     */
    void setFreeCoinsInfoBarTabColor(int color);

    void setFreeCashInfoBarTabColor(int color);

    void setFreeEnergyInfoBarTabColor(int color);

    void setFreeCoinsInfoBarTextColor(int color);

    void setFreeCashInfoBarTextColor(int color);

    void setFreeEnergyInfoBarTextColor(int color);

    void refreshCoinsItems(List<FreeCoinsItemEntity> items);

    void refreshEnergyItems(List<FreeEnergyItemEntity> items);

    /**
     * Header setters receive already formatted strings, so no numeric balance crosses this
     * interface.
     */
    void setHeaderCoinsText(String text);

    void setHeaderEnergyText(String text);

    void setHeaderCashText(String text);

    void setHeaderTeamValueText(String text);

    void refreshCashItems(List<FreeCashItemEntity> items);

    void showNoEnoughCoinsMessage();

    void showNoEnoughCashMessage();

    void showNoVideosDialog(String message);

    void setPremiumUserLayerText(String text);

    void showPremiumLayer();

    void hidePremiumTextLayer();

    /**
     * Timers come as start and cancel pairs, one pair for the shop timer and one for the rookie
     * promotion timer.
     */
    void cancelShopTimer();

    void launchTapjoyFreeCoinsOfferwall();

    void launchTapjoyFreeCashOfferwall();

    void startShopTimer();

    void cancelRookiePromotionTimer();

    void startRookiePromotionTimer();

    void launchVideo();

    void launchMyAccount();

    void launchTutorial();

    /**
     * The product id is a plain string; obtainSkuDetails takes the same kind of id and returns the
     * billing library's ProductDetails for it.
     */
    void launchPurchaseFlow(String idProducto);

    void launchTeamValue();

    void setShopTypeText(String text);

    void setFilterText(String text);

    boolean isFilterVisible();

    void hideMainAdapter();

    void showMainAdapter();

    void reloadAdapter(ShopType shopType);

    void showFilterButton();

    void hideFilterButton();

    void hideFreeAdapter();

    void showFreeAdapter();

    void showFreeEnergyAdapter();

    void hideFreeEnergyAdapter();

    void showFreeCashAdapter();

    void hideFreeCashAdapter();

    void showInfoBarCoins();

    void hideInfoBarCoins();

    void showInfoBarCash();

    void hideInfoBarCash();

    void showInfoBarEnergy();

    void hideInfoBarEnergy();

    /**
     * Coins, cash and energy each have a delay warning dialog, which gets its free type plus a
     * title, a message and the two button labels.
     */
    void showCashDelayWarningDialog(FreeCashType freeCashType, String title, String message, String negative, String positive);

    void showEnergyDelayWarningDialog(FreeEnergyType freeEnergyType, String title, String message, String negative, String positive);

    void closeFragment();

    void showDelayWarningDialog(FreeCoinsType freeCoinsType, String title, String message, String negative, String positive);

    void launchFreeCashVideo();

    void launchFreeEnergyVideo();

    void showBuyMessage(BuyMessage buyMessage);

    void launchPromotion(RookiePromotion rookiePromotion);

    void showBuyConfirmationDialog(ShopItem item);

    ProductDetails obtainSkuDetails(String skuId);

    void hideBuyConfirmationDialog();

    void launchShopTutorial();

    /**
     * Despite its singular name, this returns a list of Promotion rather than one RookiePromotion.
     */
    List<Promotion> obtainRookiePromotion();

    void launchSupersonicOfferwall();

    void showInfoBarNormal();

    void hideInfoBarNormal();

    void setBuyCoinsInfoBarText(String text);

    void setBuyEnergyInfoBarText(String text);

    void setBuyCashInfoBarText(String text);

    void setBuyCoinsInfoBarTabColor(int colorId);

    void setBuyCoinsInfoBarTextColor(int colorId);

    void setBuyEnergyInfoBarTabColor(int colorId);

    void setBuyEnergyInfoBarTextColor(int colorId);

    void setBuyCashInfoBarTabColor(int colorId);

    void setBuyCashInfoBarTextColor(int colorId);

    /**
     * There is one label setter per filter option: all, goalkeeper, defense, midfielder and
     * forward.
     */
    void setFilterAllText(String text);

    void setFilterGoalkeeperText(String text);

    void setFilterDefenseText(String text);

    void setFilterMidfielderText(String text);

    void setFilterForwardText(String text);

    /**
     * Filter, shop type and items arrive together in one call.
     */
    void refresh(ShopFilter filter, ShopType type, List<ShopItem> shopItemList);
}
