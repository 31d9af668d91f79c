/*
 * Declares an interactor that builds the item list for one shop type. Its callback both supplies
 * data (rookie promotions and billing product details by product id) and receives the timer start
 * and the finished list.
 */
package com.fennenex.core.shop.interactor;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.executor.Interactor;
import com.fennenex.model.promotions.Promotion;

import java.util.List;

public interface GetShopItemsSkuDetails extends Interactor
{
    interface Callback extends Interactor.Callback
    {
        void startRookiePromotionTimer();
        List<Promotion> obtainRookiePromotions();
        /**
         * Called on the worker thread, so an implementation must not require the main thread.
         */
        ProductDetails obtainSkuDetails(String productId);
        void onGetShopItems(ShopType shopType, List<ShopItem> shopItems);
    }

    void execute(ShopType shopType, GetShopItemsSkuDetails.Callback callback);
}
