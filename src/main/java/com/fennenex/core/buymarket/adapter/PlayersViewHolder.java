/*
 * Holds the views of one market player row, looked up once when the row is created so the adapter
 * can fill them without searching again. The row has exactly two sale slots, each wrapped in a
 * SalemanViewHolder that finds its own cash, level, player value and countdown views inside its
 * container. The count of further sales uses the separate more sales views, and vLocked is the
 * lock over the row. The fields are package-private, so the adapter in the same package sets them
 * directly.
 */
package com.fennenex.core.buymarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.view.PlayerView;

/**
 * A market player's row: the player, its two best sales, the count of the others and the lock
 * over a player the user may not buy.
 */
public class PlayersViewHolder extends RecyclerView.ViewHolder {
    TextView tvName;
    PlayerView playerView;
    ImageView ivPosition;
    ImageView ivShield;
    SalemanViewHolder[] salemanViewHolders;
    View rlMoreSaleContainer;
    View flMoreSaleContainer;
    TextView tvMoreSales;
    View vLocked;

    public PlayersViewHolder(View view) {
        super(view);
        tvName = view.findViewById(R.id.buymarket_item_tv_name);
        playerView = view.findViewById(R.id.buymarket_item_pv);
        ivPosition = view.findViewById(R.id.buymarket_item_iv_position);
        ivShield = view.findViewById(R.id.buymarket_item_iv_shield);
        // Slot order is fixed: index 0 is the first sale container and index 1 the second.
        salemanViewHolders = new SalemanViewHolder[] {
                new SalemanViewHolder(view.findViewById(R.id.buymarket_item_rl_sale_1_container)),
                new SalemanViewHolder(view.findViewById(R.id.buymarket_item_rl_sale_2_container))};
        rlMoreSaleContainer = view.findViewById(R.id.buymarket_item_rl_more_sales);
        flMoreSaleContainer = view.findViewById(R.id.buymarket_item_fl_more_sales);
        tvMoreSales = view.findViewById(R.id.buymarket_item_tv_more_sales);
        vLocked = view.findViewById(R.id.buymarket_item_v_locked);
    }

    /** One sale in the row. */
    static class SalemanViewHolder {
        View rootView;
        TextView tvCash;
        ImageView ivLevel;
        TextView tvPlayerValue;
        TextView tvCountdown;

        /**
         * Lookups are relative to the given container, so both slots can reuse the same child ids.
         */
        SalemanViewHolder(View view) {
            rootView = view;
            tvCash = view.findViewById(R.id.buymarket_item_sale_tv_cash);
            ivLevel = view.findViewById(R.id.buymarket_item_sale_iv_level);
            tvPlayerValue = view.findViewById(R.id.buymarket_item_sale_tv_player_value);
            tvCountdown = view.findViewById(R.id.buymarket_item_sale_tv_countdown);
        }
    }
}
