/*
 * Binds shop menu entries to cards in a RecyclerView and draws promotion entries differently from
 * ordinary ones. Promotion rows show a title with optional stock, discount and countdown badges,
 * load their image with a fallback chain, and run the promotion's own action on tap. Other rows
 * show a name and a fixed or downloaded image, and they report taps through Callback. refresh
 * swaps the list in; binding, position lookups and updateCountdowns then read it, and
 * updateCountdowns rewrites the countdown text of visible rows in place without rebinding them.
 */
package com.fennenex.core.shopselector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.shopselector.model.ShopMenuItem;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.model.promotions.actions.PromotionActionHandler;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.BasicViewHolder> {

    /**
     * Holds the list passed to refresh as is. getItemCount and getItem treat null as empty, while
     * getTutorialClubShopPosition and updateCountdowns expect a non-null list.
     */
    private List<ShopMenuItem> shopMenuItems;
    private Callback callback;

    public MenuAdapter(Callback callback) {
        this.callback = callback;

        shopMenuItems = new ArrayList<>();
    }

    @Override
    public BasicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_selector, parent, false);
        return new BasicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BasicViewHolder holder, int position) {
        final ShopMenuItem item = shopMenuItems.get(position);

        // Holders are recycled, so discount, stock and counter are hidden first and shown again
        // only if this row needs them.
        holder.tvDiscount.setVisibility(View.INVISIBLE);
        holder.tvStock.setVisibility(View.INVISIBLE);
        holder.tvCounter.setVisibility(View.INVISIBLE);

        if (item.isPromo()) {
            final Promotion promotion = item.getPromotion();
            setStockText(holder, promotion);
            // Promotion taps bypass Callback. The card's context is cast to MiInterfaz, so the
            // hosting context has to implement it or the tap throws ClassCastException.
            holder.cardView.setOnClickListener(view1 -> new PromotionActionHandler().getAction(promotion.getPromotionType()).execute((MiInterfaz) holder.itemView.getContext(), promotion));
            holder.tvName.setText(promotion.getTitle());
            final String imageUrl = promotion.getImageUri();

            if (promotion instanceof RookiePromotion) {
                RookiePromotion rookiePromotion = (RookiePromotion) promotion;
                // A discount of 25 shows "25% OFF!"; a zero or negative discount leaves the badge
                // hidden by the reset above.
                if (rookiePromotion.getDiscount() > 0) {
                    holder.tvDiscount.setVisibility(View.VISIBLE);
                    final String discountText = rookiePromotion.getDiscount() + "% OFF!";
                    holder.tvDiscount.setText(discountText);
                }
                // The counter is filled once here from getCountdown seconds, and later changes
                // come only from updateCountdowns.
                if (rookiePromotion.isTimeBased()) {
                    holder.tvCounter.setVisibility(View.VISIBLE);
                    holder.tvCounter.setText(Functions.getFormattedTextFromSecs(rookiePromotion.getCountdown()));
                }
            }

            // The first attempt uses a variant of the URI with every "notificacion" replaced by
            // "shop". A URI without that word is loaded unchanged here and then again in the
            // fallback.
            String shopImageUrl = imageUrl.replace("notificacion", "shop");

            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(shopImageUrl), holder.ivImage, new ImageDownloader.Callback() {
                @Override
                public void onError(ImageView imageView) {
                    // Fall back to the original image, then to the default resource
                    ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(imageUrl), holder.ivImage, new ImageDownloader.Callback() {
                        @Override
                        public void onError(ImageView imageView) {
                            holder.ivImage.setImageResource(promotion.getDefaultImageId());
                        }

                        @Override
                        public void onSuccess(ImageView imageView) {

                        }
                    });

                }

                @Override
                public void onSuccess(ImageView imageView) {

                }
            });

            // The scale type is set on every bind because a recycled holder may last have shown an
            // ordinary row using FIT_XY.
            holder.ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            holder.cardView.setOnClickListener(view1 -> callback.onItemClick(item));
            holder.tvName.setText(item.getName());
            holder.tvCounter.setVisibility(View.INVISIBLE);
            if (item.hasDynamicImage()) {
                // Downloaded images for ordinary rows use the same cached loader but have no error
                // fallback.
                ImageDownloaderProvider.get().setImageCacheTagged(item.getImageUrl(), holder.ivImage);
            } else {
                holder.ivImage.setImageResource(item.getImageResourceId());
            }
            holder.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    private void setStockText(BasicViewHolder holder, Promotion promotion) {
        // Stock shows only when both values are positive. For example, max 10 and remaining 3 put
        // "3" in place of "$$$" in the localized max_stock text; otherwise the badge is hidden.
        if (promotion.getMaxStock() > 0 && promotion.getRemainingStock() > 0) {
            holder.tvStock.setVisibility(View.VISIBLE);
            final String stockText = Lang.get("promociones", "max_stock").replace("$$$", String.valueOf(promotion.getRemainingStock()));
            holder.tvStock.setText(stockText);
        } else {
            holder.tvStock.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (shopMenuItems == null)
            return 0;
        else
            return shopMenuItems.size();
    }

    public void refresh(List<ShopMenuItem> shopMenuItems) {
        this.shopMenuItems = shopMenuItems;
    }

    /**
     * Returns the index of the first entry whose section links to CLUB_SHOP, or -1 if none does;
     * for [shop, club shop, other] it returns 1. It walks the same list the adapter binds, so the
     * index matches the adapter position.
     */
    public int getTutorialClubShopPosition() {
        int pos = 0;
        for (ShopMenuItem item : shopMenuItems) {
            if (FTBLink.CLUB_SHOP == item.getSection().getFtbLink()) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    public ShopMenuItem getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is out of range,
        // such as -1 or size().
        if (shopMenuItems != null && position >= 0 && position < shopMenuItems.size()) {
            return shopMenuItems.get(position);
        }
        return null;
    }

    public void updateCountdowns(RecyclerView rv) {
        final RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the grid passes this check; any other
        // layout manager skips all updates.
        if (lm instanceof LinearLayoutManager) {
            final LinearLayoutManager llm = (LinearLayoutManager) lm;
            // Only rows from the first to the last visible position are touched; off-screen rows
            // get a fresh counter from onBindViewHolder when they scroll in.
            for (int i = llm.findFirstVisibleItemPosition(), n = llm.findLastVisibleItemPosition(); i <= n; i++) {
                final RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(i);
                // A visible position may have no bound holder yet, and then the lookup yields null
                // and the row is skipped.
                if (viewHolder instanceof BasicViewHolder) {
                    // Only time-based rookie promotions carry counters. A countdown of 90 rewrites
                    // the label from 90 seconds, and a countdown of 0 or below hides it.
                    if (shopMenuItems.get(i).isPromo() && shopMenuItems.get(i).getPromotion() instanceof RookiePromotion && ((RookiePromotion) shopMenuItems.get(i).getPromotion()).isTimeBased()) {
                        if (((RookiePromotion) shopMenuItems.get(i).getPromotion()).getCountdown() > 0) {
                            // The promotion is copied to a final local so the posted code does not
                            // read the list again. The text changes are posted to the view so they
                            // run on its UI thread.
                            final RookiePromotion rookiePromotion = (RookiePromotion) shopMenuItems.get(i).getPromotion();
                            ((BasicViewHolder) viewHolder).tvCounter.post(() -> ((BasicViewHolder) viewHolder).tvCounter.setText(Functions.getFormattedTextFromSecs(rookiePromotion.getCountdown())));
                        } else {
                            ((BasicViewHolder) viewHolder).tvCounter.post(() -> ((BasicViewHolder) viewHolder).tvCounter.setVisibility(View.INVISIBLE));
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the card's subviews once when the holder is created, so each bind only sets their
     * content.
     */
    static class BasicViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView ivImage;
        public TextView tvName;
        public TextView tvStock;
        public TextView tvCounter;
        public TextView tvDiscount;

        public BasicViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.item_shop_selector_cv);
            ivImage = itemView.findViewById(R.id.item_shop_selector_iv_image);
            tvName = itemView.findViewById(R.id.item_shop_selector_tv_name);
            tvStock = itemView.findViewById(R.id.item_shop_selector_tv_stock);
            tvCounter = itemView.findViewById(R.id.item_shop_selector_tv_counter);
            tvDiscount = itemView.findViewById(R.id.item_shop_selector_tv_discount);
        }
    }

    /**
     * Receives taps on non-promotion rows only, because promotion rows dispatch their own action.
     */
    public interface Callback {
        void onItemClick(ShopMenuItem item);
    }
}
