/*
 * A RecyclerView adapter that shows shop items in one of three modes (energy, slots or equipment),
 * chosen by the shop type passed to refresh. refresh must run before layout, because view
 * creation, view types and binding all branch on the stored type. For equipment it filters the
 * list by position, sorts it and may insert one empty gap item. onBindViewHolder fills the fields
 * common to every mode, then hands off to a mode-specific bind method. Info buttons swap an image
 * and its description with a two-stage 3D flip, and updateCounterByPosition refreshes a limited
 * item's countdown unless the list is scrolling.
 */
package com.fennenex.core.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.animations.Flip3dAnimation;
import com.fennenex.core.R;
import com.fennenex.core.shop.model.ShopFilter;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.EnergyItem;
import com.fennenex.core.shopselector.model.EquipmentItem;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.shopselector.model.shopselectorentity.SlotItem;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter <ItemViewHolder> {

    /**
     * Replaced on each refresh; outside equipment mode it holds the caller's list object itself,
     * and it may be null.
     */
    private List <ShopItem> shopItems = new ArrayList <> ();
    /**
     * Read by obtainFilteredEquipmentsItems, so refresh stores it before filtering.
     */
    private ShopFilter shopFilter = ShopFilter.ALL;
    /**
     * Null until the first refresh; while null, onCreateViewHolder falls through to the equipment
     * branch.
     */
    private ShopType shopType;
    private ShopCallback callback;
    /**
     * Set from outside; while true, updateCounterByPosition does nothing.
     */
    private boolean isScrolling = false;

    public ShopAdapter(ShopCallback callback) {
        this.callback = callback;
    }

    /**
     * Slots reuse the energy layout. In equipment mode the viewType comes from getItemViewType,
     * which gives 0 for normal items and 1 for limited ones.
     */
    @Override public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());

        if(ShopType.ENERGY == shopType) {

            View viewRoot = layoutInflater.inflate(R.layout.item_shop_energy,container, false);
            return new EnergyViewHolder(viewRoot);
        } else if(ShopType.SLOTS == shopType) {

            View viewRoot = layoutInflater.inflate(R.layout.item_shop_energy,container, false);
            return new SlotViewHolder(viewRoot);
        } else {

            switch (viewType) {

                case 0:

                    View viewRootNormal = layoutInflater.inflate(R.layout.item_shop_equipment_normal,container, false);
                    return new NormalEquipmentViewHolder(viewRootNormal);

                case 1:

                    View viewRootLimited = layoutInflater.inflate(R.layout.item_shop_equipment_limited,container, false);
                    return new LimitedEquipmentViewHolder(viewRootLimited);

                default:

                    return null;
            }
        }
    }

    @Override public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        ShopItem item = shopItems.get(position);
        holder.flRoot.setVisibility(View.VISIBLE);

        holder.tvTitle.setText(item.getName());

        // Currency type 1 shows a coin icon keyed by franchise id, capped at 10000: id 42 loads
        // ico-coin_42.png, while id 12345 loads ico-coin_10000.png.
        if(1 == item.getCurrencyType()) {

            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.ico-coin_" + ((UserManager.getInstance().getUser().getFranchiseId() <= 10000) ? UserManager.getInstance().getUser().getFranchiseId() : 10000) + ".png"), holder.ivBuyButton);
        } else {

            holder.ivBuyButton.setImageResource(R.drawable.ico_cash);
        }

        // A price of 0 shows the localized free label instead of a number.
        String value = (0 == item.getValue()) ? Lang.get("comun", "gratis") : Functions.formatNumber(item.getValue());
        holder.tvpBuyButton.setText(value);
        // The listener captures the item bound at this moment, so a recycled holder reports its
        // current item.
        holder.tvpBuyButton.setOnClickListener(view -> callback.onBuyShopItemClick(item));

        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(item.getImageUrl()), holder.ivImage);

        // These casts assume the holder was created under the same shop type and view type as the
        // item now being bound.
        if(ShopType.EQUIPMENT == shopType) {

            bindEquipment((EquipmentItem) item, (BaseEquipmentViewHolder) holder);
        } else if(ShopType.ENERGY == shopType) {

            bindEnergy((EnergyItem) item, (EnergyViewHolder) holder);
        } else if(ShopType.SLOTS == shopType) {

            bindSlot((SlotItem) item, (SlotViewHolder) holder);
        }
    }

    private void bindSlot(SlotItem item, SlotViewHolder holder) {

        // Visibility is reset on every bind because a recycled holder may have been left flipped
        // to its description. The text is set while hidden so the flip can reveal it.
        holder.ivImage.setVisibility(View.VISIBLE);
        holder.ivInfo.setVisibility(View.VISIBLE);
        holder.tvInfo.setVisibility(View.GONE);
        holder.tvInfo.setText(item.getDescription());

        holder.ivInfo.setOnClickListener(view -> flipItemViews(holder.ivImage, holder.tvInfo));
    }

    private void bindEnergy(EnergyItem item, EnergyViewHolder holder) {

        holder.ivImage.setVisibility(View.VISIBLE);
        holder.ivInfo.setVisibility(View.VISIBLE);
        holder.tvInfo.setVisibility(View.GONE);
        holder.tvInfo.setText(item.getDescription());

        holder.ivInfo.setOnClickListener(view -> flipItemViews(holder.ivImage, holder.tvInfo));
    }

    /**
     * Flips toward the description when it is hidden and back to the image otherwise. The first
     * 150 ms rotates the visible view from 0 to -90 degrees (or to 90 when flipping back). On its
     * end the views swap visibility, and the second 150 ms rotates the other view from 90 (or -90)
     * back to 0.
     */
    private void flipItemViews(ImageView ivImage, TextView tvInfo) {

        boolean isStarting = (View.VISIBLE != tvInfo.getVisibility());
        int degrees = (isStarting) ? -90 : 90;

        View vOrigin = (isStarting) ? ivImage : tvInfo;
        View vTarget = (isStarting) ? tvInfo : ivImage;

        // Both stages pivot around the centre of the view that was visible when the flip started.
        float pivotX = vOrigin.getWidth() / 2.0f;
        float pivotY = vOrigin.getHeight() / 2.0f;

        Flip3dAnimation rotation = new Flip3dAnimation(0, degrees, pivotX, pivotY, true);
        rotation.setDuration(150);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            @Override public void onAnimationEnd(Animation animation) {

                vOrigin.setVisibility(View.GONE);
                vTarget.setVisibility(View.VISIBLE);

                int returnDegrees = isStarting ? 90 : -90;

                Flip3dAnimation rotation = new Flip3dAnimation(returnDegrees, 0, pivotX, pivotY, true);
                rotation.setDuration(150);
                rotation.setInterpolator(new LinearInterpolator());
                // Keeps the second stage's final state in place after it ends.
                rotation.setFillAfter(true);

                vTarget.startAnimation(rotation);
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });

        vOrigin.startAnimation(rotation);
    }

    private void bindEquipment(EquipmentItem item, BaseEquipmentViewHolder holder) {

        // A gap item hides its cell with INVISIBLE, not GONE, so the cell still takes its place in
        // the layout.
        if(item.isEmpty()) {

            holder.flRoot.setVisibility(View.INVISIBLE);
            return;
        }

        holder.tvTeamValue.setText(String.format("+%s", Functions.formatNumber(item.getTeamValue())));
        holder.ivPosition.setImageResource(Functions.getIdImgPosJugador(item.getPosition()));
        holder.tvValidMatches.setText(String.format("+%s", Functions.formatNumber(item.getValidMatches())));
        holder.ivNew.setVisibility((item.isNew()) ? View.VISIBLE : View.GONE);
        holder.tvBoughtAmount.setText(String.format("%s %s",Lang.get("comun", "tienes"),item.getBoughtAmount()));
        // The "$$$" token in the localized text becomes the minimum level, so level 5 replaces it
        // with "5".
        holder.tvRequirement.setText(Lang.get("comun", "bloqueado_nivel").replace("$$$", item.getMinLevel() + ""));

        // A locked item swaps the buy button for the level requirement and a lock icon.
        if(item.isLocked()) {

            holder.rlButtonContainer.setVisibility(View.GONE);
            holder.tvRequirement.setVisibility(View.VISIBLE);
            holder.ivLock.setVisibility(View.VISIBLE);
        } else {

            holder.rlButtonContainer.setVisibility(View.VISIBLE);
            holder.tvRequirement.setVisibility(View.GONE);
            holder.ivLock.setVisibility(View.GONE);
        }

        // This cast holds because getItemViewType returns 1 for limited items, and
        // onCreateViewHolder makes a LimitedEquipmentViewHolder for view type 1.
        if(item.isLimited()) {

            ((LimitedEquipmentViewHolder)holder).tvCounter.setText(Functions.getFormattedTextFromSecs(item.getRemainingTime()));
        }
    }

    @Override public int getItemCount() {

        return (null == shopItems) ? 0 : shopItems.size();
    }

    /**
     * Only replaces the data; this method sends no change notification to the RecyclerView. Filter
     * and type are stored first because the filtering and gap steps read them.
     */
    public void refresh(ShopFilter shopFilter, ShopType shopType, List <ShopItem> shopItems) {

        this.shopFilter = shopFilter;
        this.shopType = shopType;

        if(ShopType.EQUIPMENT == shopType) {

            // Filtering builds a new list, so the sort and the gap insertion never change the
            // caller's list.
            this.shopItems = obtainFilteredEquipmentsItems(shopItems);
            Collections.sort(this.shopItems);
            fixEmptyGap();
        } else {

            this.shopItems = shopItems;
        }
    }

    private List <ShopItem> obtainFilteredEquipmentsItems(List <ShopItem> shopItems) {

        List<ShopItem> filteredShopItems = new ArrayList <> ();

        if(null != shopItems) {

            for(ShopItem item : shopItems) {

                EquipmentItem equipmentItem = (EquipmentItem)item;

                // Limited items and items for every position pass any filter. With DEFENSE,
                // defense items, all-position items and limited items stay, while goalkeeper items
                // are dropped. A null input gives an empty list.
                boolean isAllFilter = (ShopFilter.ALL == shopFilter);
                boolean isGoalkeeperFilter = (ShopFilter.GOALKEEPER == shopFilter);
                boolean isDefenseFilter = (ShopFilter.DEFENSE == shopFilter);
                boolean isMidfielderFilter = (ShopFilter.MIDFIELDER == shopFilter);
                boolean isForwardFilter = (ShopFilter.FORWARD == shopFilter);

                boolean isAll = (isAllFilter || equipmentItem.isLimited() || (PositionType.ALL == equipmentItem.getPosition()));
                boolean isGoalkeeper = isGoalkeeperFilter && (equipmentItem.getPosition() == PositionType.GOALKEEPER);
                boolean isDefense = isDefenseFilter && (equipmentItem.getPosition() == PositionType.DEFENSE);
                boolean isMidfielder = isMidfielderFilter && (equipmentItem.getPosition() == PositionType.MIDFIELDER);
                boolean isForward = isForwardFilter && (equipmentItem.getPosition() == PositionType.FORWARD);

                if(isAll || isGoalkeeper || isDefense || isMidfielder || isForward) {

                    filteredShopItems.add(item);
                }
            }
        }

        return filteredShopItems;
    }

    /**
     * Inserts at most one gap, at the first index where a limited item is followed by a
     * non-limited one. For example, [L, L, L, N, N] becomes [L, L, L, gap, N, N]. If no
     * non-limited item follows a limited one, nothing is inserted.
     */
    private void fixEmptyGap() {

        if(hasToAddGap()) {

            EquipmentItem equipmentGapItem = new EquipmentItem();
            equipmentGapItem.setIsEmpty(true);

            boolean isLimitedItem;
            boolean previousIsLimitedItem = false;

            for(int i = 0; i < shopItems.size(); i++) {

                isLimitedItem = ((EquipmentItem)shopItems.get(i)).isLimited();

                // At index 0 there is no previous item, so previousIsLimitedItem stays false and
                // no gap can go first.
                if((i - 1) >= 0) {

                    previousIsLimitedItem = ((EquipmentItem)shopItems.get(i - 1)).isLimited();
                }

                if(previousIsLimitedItem && !isLimitedItem) {

                    shopItems.add(i, equipmentGapItem);
                    return;
                }
            }
        }
    }

    /**
     * A gap is needed only in equipment mode and only when the limited count is odd: 3 limited
     * items give true, 4 give false.
     */
    private boolean hasToAddGap() {

        if(ShopType.EQUIPMENT != shopType) return false;

        int allLimitedItems = 0;
        for(ShopItem item : shopItems) { if (((EquipmentItem)item).isLimited()) allLimitedItems++; }

        return allLimitedItems % 2 != 0;
    }

    /**
     * Every mode other than equipment uses a single view type, 0.
     */
    @Override public int getItemViewType(int position) {

        if(ShopType.EQUIPMENT != shopType) return 0;

        if(((EquipmentItem)shopItems.get(position)).isLimited()) {

            return 1;
        } else {

            return 0;
        }
    }

    public void setScrolling(boolean isScrolling) {

        this.isScrolling = isScrolling;
    }

    /**
     * Skips the update while scrolling, outside equipment mode, or when the position is outside
     * the current list.
     */
    public void updateCounterByPosition(final LimitedEquipmentViewHolder holder, int viewHolderPos) {

        if(isScrolling) return;
        if(ShopType.EQUIPMENT != shopType) return;

        if(null == shopItems) return;
        if(shopItems.size() == 0) return;

        if((viewHolderPos < 0) || (viewHolderPos >= shopItems.size())) return;

        // The item is read now, but its remaining time is formatted later, when the posted task
        // runs on the view's message queue.
        final EquipmentItem item = (EquipmentItem)shopItems.get(viewHolderPos);

        holder.tvCounter.post(() -> {

            if(null == holder.tvCounter) return;
            holder.tvCounter.setText(Functions.getFormattedTextFromSecs(item.getRemainingTime()));
        });
    }

    /**
     * Returns the index of the first item priced at 0 in the current list, which includes any gap
     * item, or -1 if no item is free.
     */
    public int getTutorialEquipmentPosition() {

        int position = 0;

        for(ShopItem item : shopItems) {

            if(item.getValue() == 0) return position;
            position++;
        }

        return -1;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public ShopItem getItem(int position) {

        return (null == shopItems || position < 0 || position >= shopItems.size()) ? null : shopItems.get(position);
    }
}
