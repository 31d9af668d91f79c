/*
 * Row holder for energy items: adds the info icon and info text, each looked up once by id, to the
 * base item row views.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;

public class EnergyViewHolder extends ItemViewHolder {

    public ImageView ivInfo;
    public TextView tvInfo;

    public EnergyViewHolder(View itemView) {
        super(itemView);

        ivInfo = itemView.findViewById(R.id.item_shop_energy_iv_info);
        tvInfo = itemView.findViewById(R.id.item_shop_energy_tv_info);
    }
}
