package com.fennenex.core.livematch.adapter.lmlive.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.livematch.model.NarrationMessage;

/**
 * A row of the live narration: it shows one message.
 */
abstract class LMLiveAdapterBaseItemViewHolder extends RecyclerView.ViewHolder {
    LMLiveAdapterBaseItemViewHolder(View itemView) {
        super(itemView);
    }

    abstract void setDataInViews(NarrationMessage narrationMessage);
}
