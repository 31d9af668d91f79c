/*
 * Screen operations the starter-pack presenter drives: loading images, setting title, price,
 * discount and stock texts, controlling the countdown, showing gift items and their paid state,
 * and launching the store purchase or player selection. The presenter calls these during
 * initialize and from its button, billing and server callbacks.
 */
package com.fennenex.core.starterpack.presenter;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface StarterPackView extends BaseView {
    void loadBackgroundImage(String url);
    void loadHeaderImage(String url);

    /**
     * Returns the store details for a product id; on null, the presenter leaves prices unset and
     * skips the store purchase.
     */
    ProductDetails obtainSkuDetails(String sku);

    void setTitle(String title);
    void setSubtitle(String subtitle);
    void setOfferCurrentPrice(String priceText);
    void setOfferFirstPrice(String priceText);
    void setOfferDeletionColor(int color);
    void loadOfferImage(int color);
    void setBuyText(String text);
    void setDiscountText(String discount);
    void setPercentText(String text);
    void setOffText(String text);
    void setContinueText(String text);
    void setStockText(String text);
    void showStockText();
    void hideCounter();

    void launchPurchaseFlow(String sku);
    void startTimer();
    void cancelTimer();
    void updateChrono(long millis);

    void close();

    void loadGiftItems(List<GiftItem> items);
    void hideUnpaidContainer();
    void showPaidContainer();
    void markGiftItemsAsOwned();

    void changePlayer(List<GiftItem> items);

    void setCurrencyTypeImage(CurrencyType currencyType);

    void showCurrencyTypeImage();

    void hideCurrencyTypeImage();
    void launchPlayerSelect(ArrayList<Footballer> playersToShow);
    void loadMVPGiftItem(GiftItem giftItem);
    /**
     * Receives the formatted store price when the promotion has no discount.
     */
    void setNoDiscount(String price);
}
