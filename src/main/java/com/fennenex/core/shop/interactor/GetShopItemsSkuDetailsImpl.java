/*
 * Builds the item list for the coins or cash shop on a worker thread, with no network request of
 * its own. Items come from the configured product lists and, for coins, also from rookie
 * promotions supplied by the callback. Billing product details are pulled from the callback and
 * cached on each item entity. The finished list, and any promotion timer start, are posted to the
 * main thread.
 */
package com.fennenex.core.shop.interactor;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.core.shop.model.CashShopItem;
import com.fennenex.core.shop.model.CashShopItemEntity;
import com.fennenex.core.shop.model.CoinsShopItem;
import com.fennenex.core.shop.model.CoinsShopItemEntity;
import com.fennenex.core.shop.model.RookieShopItem;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.data.Config;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;

import java.util.ArrayList;
import java.util.List;

public class GetShopItemsSkuDetailsImpl extends InteractorImpl implements GetShopItemsSkuDetails
{
    private GetShopItemsSkuDetails.Callback callback;
    private ShopType shopType;

    public GetShopItemsSkuDetailsImpl()
    {

    }

    @Override
    public void execute(ShopType shopType, GetShopItemsSkuDetails.Callback callback)
    {
        this.shopType = shopType;
        this.callback = callback;
        super.callback = callback;
        this.threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        // Any shop type other than COINS or CASH falls through and delivers an empty list.
        List<ShopItem> shopItems = new ArrayList<>();

        if (ShopType.COINS == shopType)
            shopItems = obtainCoinsShopItems();
        else if (ShopType.CASH == shopType)
            shopItems = obtainCashShopItems();

        notifyOnGetShopItemsSkuDetails(shopItems);
    }

    private List<ShopItem> obtainCoinsShopItems()
    {
        List<ShopItem> ret = new ArrayList<>();

        // Rookie promotion items are added first, so they always precede the configured coin
        // products.
        List<Promotion> promotions = callback.obtainRookiePromotions();
        for (Promotion promotion : promotions) {
            if (promotion instanceof RookiePromotion) {
                // This is posted once for each rookie promotion found, so two promotions start the
                // timer twice.
                notifyStartPromotionTimer();
                RookieShopItem shopItem = new RookieShopItem((RookiePromotion) promotion);
                ProductDetails productDetails = callback.obtainSkuDetails(shopItem.getRookiePromotion().getSku());
                shopItem.setSkuDetails(productDetails);
                ret.add(shopItem);
            }
        }

        // Each entry in `coinsProducts` must be a `CoinsShopItem`, or the cast below throws.
        for (ShopItem shopItem : Config.coinsProducts)
        {
            CoinsShopItemEntity shopItemEntity = ((CoinsShopItem) shopItem).getCoinsShopItemEntity();
            // Disabled products are skipped but left untouched in the shared configuration list.
            if (!shopItemEntity.isEnabled())
                continue;

            // Product details are requested only when none are cached yet; the shared config
            // entity keeps them, so later runs reuse them.
            if (shopItemEntity.getSkuDetails() == null)
                shopItemEntity.setSkuDetails(callback.obtainSkuDetails(shopItemEntity.getProductId()));

            ret.add(shopItem);
        }

        return ret;
    }

    private List<ShopItem> obtainCashShopItems()
    {
        List<ShopItem> ret = new ArrayList<>();

        // Each entry in `cashProducts` must be a `CashShopItem`, or the cast below throws.
        for (ShopItem shopItem : Config.cashProducts)
        {
            CashShopItemEntity shopItemEntity = ((CashShopItem) shopItem).getCashShopItemEntity();
            if (!shopItemEntity.isEnabled())
                continue;

            // This uses the same caching rule as the coins list: details are fetched only while
            // the entity still holds none.
            if (shopItemEntity.getSkuDetails() == null)
                shopItemEntity.setSkuDetails(callback.obtainSkuDetails(shopItemEntity.getProductId()));

            ret.add(shopItem);
        }
        return ret;
    }

    private void notifyStartPromotionTimer()
    {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.startRookiePromotionTimer();
            }
        });
    }

    /**
     * The posted callback passes along the stored shop type, so the caller can tell which shop the
     * list belongs to.
     */
    private void notifyOnGetShopItemsSkuDetails(final List<ShopItem> shopItems)
    {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetShopItems(shopType, shopItems);
            }
        });
    }
}
