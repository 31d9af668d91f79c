/*
 * Equipment row holder that adds nothing to the shared equipment views.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;

public class NormalEquipmentViewHolder extends BaseEquipmentViewHolder {

    public NormalEquipmentViewHolder(View itemView) {
        super(itemView);
    }
}
