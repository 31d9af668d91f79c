/*
 * Holds the views of one sale row, each looked up once in the constructor, so binding a row needs
 * no further findViewById calls. The fields are package-private, so classes in the adapter package
 * set them directly. rootView keeps the row itself.
 */
package com.fennenex.core.buymarket.moreoffers.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;

/**
 * One sale of a market player in the list of all its sales.
 */
public class MoreOffersViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView tvCash;
    ImageView ivLevel;
    TextView tvPlayerValue;
    TextView tvCountdown;

    public MoreOffersViewHolder(View view) {
        super(view);
        rootView = view;
        tvCash = view.findViewById(R.id.buymarket_item_sale_tv_cash);
        ivLevel = view.findViewById(R.id.buymarket_item_sale_iv_level);
        tvPlayerValue = view.findViewById(R.id.buymarket_item_sale_tv_player_value);
        tvCountdown = view.findViewById(R.id.buymarket_item_sale_tv_countdown);
    }
}
