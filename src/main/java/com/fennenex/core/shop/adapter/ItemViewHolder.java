/*
 * Base RecyclerView holder that caches the common shop row views by id when it is built. The
 * equipment, energy and slot holders extend it and add their own views.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;

/**
 * Views shared by every shop item row: root, title, image and buy button.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout flRoot;
    public TextView tvTitle;
    public ImageView ivImage;
    public ImageView ivBuyButton;
    public TextView tvpBuyButton;

    /**
     * Every layout used with this class or a subclass must contain the item_shop_base ids, or the
     * matching fields stay null.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);

        flRoot = itemView.findViewById(R.id.item_shop_base_fl_root);
        tvTitle = itemView.findViewById(R.id.item_shop_base_tv_title);
        ivImage = itemView.findViewById(R.id.item_shop_base_iv_image);
        ivBuyButton = itemView.findViewById(R.id.item_shop_base_iv_buy_button);
        tvpBuyButton = itemView.findViewById(R.id.item_shop_base_tvp_buy_button);
    }
}
