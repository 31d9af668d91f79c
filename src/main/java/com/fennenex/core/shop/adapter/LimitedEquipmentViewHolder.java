/*
 * Adds one more lookup on top of the equipment holder, so a limited row binds all base and
 * equipment views plus the counter.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.R;

/**
 * Limited equipment row: adds the countdown label.
 */
public class LimitedEquipmentViewHolder extends BaseEquipmentViewHolder {

    public TextView tvCounter;

    public LimitedEquipmentViewHolder(View itemView) {
        super(itemView);

        tvCounter = itemView.findViewById(R.id.item_shop_equipment_tv_counter);
    }
}
