/*
 * Binds currency-pack rows and a beginner-promotion row into RecyclerView cells, all inflated from
 * one layout. refresh supplies the shop type and the item list. onBindViewHolder then routes each
 * row to one of three bind methods: promotion rows are detected by their class, and every other
 * row is cast according to the stored shop type. Each bind method fills the same holder views,
 * shows or hides the optional ones, and wires the buy button to the Callback with a product id or
 * the promotion. getShopItem gives ShopRecyclerView positional access for its countdown refresh.
 */
package com.fennenex.core.shop.adapter.currencyadapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.core.R;
import com.fennenex.core.shop.model.CashShopItem;
import com.fennenex.core.shop.model.CashShopItemEntity;
import com.fennenex.core.shop.model.CoinsShopItem;
import com.fennenex.core.shop.model.CoinsShopItemEntity;
import com.fennenex.core.shop.model.RookieShopItem;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyViewHolder> {

    /**
     * Receives button taps from bound rows; it is set once in the constructor and invoked by the
     * click listeners attached in each bind method.
     */
    public interface Callback {
        void onGetButtonClick(String productId);

        void onRookiePromotionClick(RookiePromotion rookiePromotion);
    }

    private Callback callback;

    private ShopType shopType;
    private List<ShopItem> shopItems;

    /**
     * Packed ARGB ints passed to setTextColor: GREEN tints the cash price and amount, GOLD the
     * coins price and amount, BLUE the free-bonus line, and NERO the promotion countdown.
     */
    private static final int GREEN = -15820695;
    private static final int NERO = -14276054;
    private static final int GOLD = -283104;
    private static final int BLUE = -16753495;

    /**
     * Starts as an empty coins shop, so getItemCount is 0 until refresh supplies data.
     */
    public CurrencyAdapter(Callback callback) {
        this.callback = callback;
        this.shopType = ShopType.COINS;
        this.shopItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public CurrencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_shop_currency, parent, false);
        return new CurrencyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrencyViewHolder holder, int position) {
        ShopItem shopItem = shopItems.get(position);
        holder.tvTitle.setText(shopItem.getName());

        // Promotion rows are checked before the shop type, so they can sit in either list. Any
        // other item is cast by shopType, so a list that does not match its type raises
        // ClassCastException. With a shopType other than COINS or CASH, only the title is set.
        if(shopItem instanceof RookieShopItem) {
            bindRookieHolder((RookieShopItem) shopItem, holder);
        } else {
            if (ShopType.COINS == shopType) {
                bindCoinsHolder((CoinsShopItem) shopItem, holder);
            } else if (ShopType.CASH == shopType) {
                bindCashHolder((CashShopItem) shopItem, holder, position);
            }
        }
    }

    /**
     * Hides the amount, featured badge and base amount, shows the remaining countdown, and routes
     * the button to onRookiePromotionClick. The countdown is written once here; ShopRecyclerView
     * rewrites the same TextView every second while this row is at position 0.
     */
    private void bindRookieHolder(RookieShopItem shopItem, CurrencyViewHolder holder) {

        holder.btGet.setText(Lang.get("oferta_principiante", "mas_info"));

        final RookiePromotion rookiePromotion = shopItem.getRookiePromotion();
        ImageLoader.getInstance().displayImage(Config.cdn.getUrl(rookiePromotion.getCarrouselImage()),holder.ivImage);

        holder.tvAmount.setVisibility(View.GONE);
        holder.ivFeatured.setVisibility(View.GONE);
        holder.tvBaseAmount.setVisibility(View.GONE);

        holder.btGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRookiePromotionClick(rookiePromotion );
            }
        });

        holder.tvDescription.setVisibility(View.VISIBLE);
        holder.tvDescription.setTextColor(NERO);
        holder.tvDescription.setText(Functions.getFormattedTextFromSecs(rookiePromotion.getCountdown()));


        // When product details are loaded, the price comes from the one-time offer, and
        // requireNonNull throws if the product has none. Without details the price is INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        ProductDetails skuDetails =  shopItem.getSkuDetails();
        if(skuDetails != null) {
            holder.tvPrize.setTextColor(Color.BLACK);
            holder.tvPrize.setText(Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice());
            holder.tvPrize.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrize.setVisibility(View.INVISIBLE);
        }
        holder.ivBackground.setImageResource(R.drawable.bg_celda_specialtienda);

    }

    /**
     * Shows a cash pack, with all amounts displayed in millions. The image URL is a format
     * template filled with the 1-based row, so row 0 requests image 1.
     */
    private void bindCashHolder(CashShopItem shopItem, CurrencyViewHolder holder, int position) {
        final NumberFormat format = NumberFormat.getNumberInstance();
        holder.btGet.setText(Lang.get("comun","comprar"));

        //aplicamos la imagen de la celda
        ImageLoader.getInstance().displayImage(String.format(shopItem.getImageUrl(), position+1),holder.ivImage);

        final CashShopItemEntity cashShopItemEntity = shopItem.getCashShopItemEntity();

        // A zero bonus hides both the bonus line and the base amount; otherwise the base is the
        // total cash minus the bonus.
        if(cashShopItemEntity.getFreeCash() == 0) {
            holder.tvDescription.setVisibility(View.GONE);
            holder.tvBaseAmount.setVisibility(View.GONE);
        } else {
            // Integer division truncates to whole millions before formatting: a bonus of 2,500,000
            // shows as +2M, and anything under 1,000,000 shows as +0M.
            holder.tvDescription.setText(String.format("+%sM %s", format.format(cashShopItemEntity.getFreeCash() / 1000000), Lang.get("comun", "gratis")));
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setTextColor(BLUE);

            // Example: cash 12,000,000 with free 2,000,000 gives a base of 10,000,000, shown as
            // 10M beside the 12M total.
            final int cashAmount = cashShopItemEntity.getCash() - cashShopItemEntity.getFreeCash();
            holder.tvBaseAmount.setText(String.format(Locale.getDefault(),"%sM", format.format(cashAmount / 1000000)));
            holder.tvBaseAmount.setVisibility(View.VISIBLE);
        }

        // Same price handling as the promotion row, tinted green instead of black.
        ProductDetails skuDetails =  cashShopItemEntity.getSkuDetails();
        if(skuDetails != null) {
            holder.tvPrize.setTextColor(GREEN);
            holder.tvPrize.setText(Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice());
            holder.tvPrize.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrize.setVisibility(View.INVISIBLE);
        }

        holder.tvAmount.setTextColor(GREEN);
        holder.tvAmount.setVisibility(View.VISIBLE);
        holder.tvAmount.setText( String.format("%sM", format.format(cashShopItemEntity.getCash() / 1000000)));

        // The listener is reattached on every bind, so a recycled holder fires for its current
        // pack rather than the one it showed before.
        holder.btGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGetButtonClick(cashShopItemEntity.getProductId());
            }
        });

        // Both branches set visibility because holders are reused across rows and item types.
        // Every bind method sets each optional view's visibility for the same reason.
        if(cashShopItemEntity.isFeatured()) {
            holder.ivFeatured.setVisibility(View.VISIBLE);
        } else {
            holder.ivFeatured.setVisibility(View.GONE);
        }

        holder.ivBackground.setImageResource(R.drawable.bg_celda_tienda);
    }

    /**
     * Shows a coin pack with plain formatted counts and no million scaling. Every coins row fills
     * the image template with the fixed value parsed from imageId, whereas cash rows use their
     * position.
     */
    private void bindCoinsHolder(CoinsShopItem shopItem, CurrencyViewHolder holder) {

        final NumberFormat format = NumberFormat.getNumberInstance();
        holder.btGet.setText(Lang.get("comun","comprar"));

        //aplicamos la imagen
        String imageId = "10000";
        ImageLoader.getInstance().displayImage(String.format(shopItem.getImageUrl(), Integer.parseInt(imageId)),holder.ivImage);

        final CoinsShopItemEntity coinsShopItemEntity = shopItem.getCoinsShopItemEntity();

        if(coinsShopItemEntity.getFreeCoins() == 0) {
            holder.tvDescription.setVisibility(View.GONE);
            holder.tvBaseAmount.setVisibility(View.GONE);
        } else {
            holder.tvDescription.setText(String.format("+%s %s", format.format(coinsShopItemEntity.getFreeCoins()), Lang.get("comun", "gratis")));
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setTextColor(BLUE);

            // Example: 1,500 coins with 500 free shows +500 in the bonus line, 1,000 as the base
            // and 1,500 as the amount. Digit grouping comes from the default locale's
            // NumberFormat.
            final int coinsAmount = coinsShopItemEntity.getCoins() - coinsShopItemEntity.getFreeCoins();
            holder.tvBaseAmount.setText(format.format(coinsAmount));
            holder.tvBaseAmount.setVisibility(View.VISIBLE);
        }

        ProductDetails skuDetails =  coinsShopItemEntity.getSkuDetails();
        if(skuDetails != null) {
            holder.tvPrize.setTextColor(GOLD);
            holder.tvPrize.setText(Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice());
            holder.tvPrize.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrize.setVisibility(View.INVISIBLE);
        }

        holder.tvAmount.setVisibility(View.VISIBLE);
        holder.tvAmount.setTextColor(GOLD);
        holder.tvAmount.setText(format.format(coinsShopItemEntity.getCoins()));

        holder.btGet.setOnClickListener(view -> callback.onGetButtonClick(coinsShopItemEntity.getProductId()));

        if(coinsShopItemEntity.isFeatured()) {
            holder.ivFeatured.setVisibility(View.VISIBLE);
        } else {
            holder.ivFeatured.setVisibility(View.GONE);
        }

        holder.ivBackground.setImageResource(R.drawable.bg_celda_tienda);

    }

    @Override
    public int getItemCount() {
        // refresh stores whatever list it is given, so a null list counts as empty here.
        if(shopItems == null) {
            return 0;
        }
        return shopItems.size();
    }

    /**
     * Stores the given list itself, not a copy, and rebinds every row through
     * notifyDataSetChanged. The type and list must match, because onBindViewHolder casts
     * non-promotion items by type.
     */
    public void refresh(ShopType type, List<ShopItem> shopItems) {
        this.shopType = type;
        this.shopItems = shopItems;
        notifyDataSetChanged();

    }

    /**
     * Package-private lookup for ShopRecyclerView; returns null for an empty list or for a
     * position outside 0..size-1, such as NO_POSITION (-1).
     */
    @Nullable ShopItem getShopItem(int position) {
        final boolean validPosition = position >= 0 && position < getItemCount();
        if(getItemCount() == 0 || !validPosition) {
            return null;
        }
        return shopItems.get(position);
    }

}
