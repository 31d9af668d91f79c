package com.fennenex.core.livematch.adapter.lmlive.adapter;

import android.widget.TextView;

import com.fennenex.core.livematch.model.NarrationMessage;

/**
 * A heading of the live narration (kick-off, half time, full time): its text alone.
 */
class LMLiveAdapterSectionViewHolder extends LMLiveAdapterBaseItemViewHolder {
    private final TextView tvSection;

    LMLiveAdapterSectionViewHolder(TextView itemView) {
        super(itemView);
        tvSection = itemView;
    }

    @Override
    void setDataInViews(NarrationMessage narrationMessage) {
        tvSection.setText(narrationMessage.getMessage());
    }
}
