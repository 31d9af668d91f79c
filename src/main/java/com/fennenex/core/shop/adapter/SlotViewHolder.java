/*
 * Slot row holder with the same info icon and info text fields as the energy row.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;

/**
 * Player slot row; uses the energy item layout.
 */
public class SlotViewHolder extends ItemViewHolder {

    public ImageView ivInfo;
    public TextView tvInfo;

    public SlotViewHolder(View itemView) {
        super(itemView);

        // Looked up with the energy ids, so these fields stay null if the inflated layout does not
        // define them.
        ivInfo = itemView.findViewById(R.id.item_shop_energy_iv_info);
        tvInfo = itemView.findViewById(R.id.item_shop_energy_tv_info);
    }
}
