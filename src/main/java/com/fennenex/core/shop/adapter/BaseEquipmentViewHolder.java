/*
 * Looks up the equipment-specific row views by id once, on top of the base row views bound by
 * ItemViewHolder, so the adapter can fill a recycled row without repeating findViewById.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.core.R;

/**
 * Views shared by the normal and limited equipment rows.
 */
public class BaseEquipmentViewHolder extends ItemViewHolder {

    public TextView tvTeamValue;
    public ImageView ivPosition;
    public TextView tvValidMatches;
    public ImageView ivNew;
    public TextView tvBoughtAmount;
    public TextView tvRequirement;
    public RelativeLayout rlButtonContainer;
    public ImageView ivLock;

    /**
     * Calls super first so the base views are bound. Every lookup here uses an item_shop_equipment
     * id, so any layout passed in must contain them all; findViewById returns null for a missing
     * id and leaves that field null.
     */
    public BaseEquipmentViewHolder(View itemView) {
        super(itemView);

        tvTeamValue = itemView.findViewById(R.id.item_shop_equipment_tv_team_value);
        ivPosition = itemView.findViewById(R.id.item_shop_equipment_iv_position);
        tvValidMatches = itemView.findViewById(R.id.item_shop_equipment_tv_valid_matches);
        ivNew = itemView.findViewById(R.id.item_shop_equipment_iv_new);
        tvBoughtAmount = itemView.findViewById(R.id.item_shop_equipment_tv_bought_amount);
        tvRequirement = itemView.findViewById(R.id.item_shop_equipment_tv_requirement);
        rlButtonContainer = itemView.findViewById(R.id.item_shop_equipment_rl_button_container);
        ivLock = itemView.findViewById(R.id.item_shop_equipment_iv_lock);
    }
}
