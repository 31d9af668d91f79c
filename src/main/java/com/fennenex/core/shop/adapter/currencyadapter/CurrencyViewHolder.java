/*
 * Holds the views of one currency pack row, each looked up once by an item_shop_currency id.
 * Unlike the other shop rows, it extends RecyclerView.ViewHolder directly, so it has none of the
 * item_shop_base views.
 */
package com.fennenex.core.shop.adapter.currencyadapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;

/**
 * Row of the coins and cash packs list.
 */
public class CurrencyViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivBackground;
    public ImageView ivImage;
    public ImageView ivFeatured;
    public TextView tvTitle;
    public TextView tvAmount;
    public TextView tvBaseAmount;
    public TextView tvDescription;
    public TextView tvPrize;
    public Button btGet;

    /**
     * Each field ends up null if the inflated layout lacks its id, so any layout change must keep
     * every item_shop_currency id used below.
     */
    public CurrencyViewHolder(View itemView) {
        super(itemView);

        ivBackground = itemView.findViewById(R.id.item_shop_currency_iv_background);
        ivImage = itemView.findViewById(R.id.item_shop_currency_iv_image);
        ivFeatured = itemView.findViewById(R.id.item_shop_currency_iv_featured);
        tvTitle = itemView.findViewById(R.id.item_shop_currency_tv_title);
        tvAmount = itemView.findViewById(R.id.item_shop_currency_tv_amount);
        tvBaseAmount = itemView.findViewById(R.id.item_shop_currency_tv_base_amount);
        tvDescription = itemView.findViewById(R.id.item_shop_currency_tv_description);
        tvPrize = itemView.findViewById(R.id.item_shop_currency_tv_prize);
        btGet = itemView.findViewById(R.id.item_shop_currency_bt_get);
    }
}
