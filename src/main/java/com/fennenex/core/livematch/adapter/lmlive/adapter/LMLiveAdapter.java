/*
 * Feeds a RecyclerView with a list of NarrationMessage rows. getItemViewType maps each message's
 * type to a small int, and onCreateViewHolder uses that int to choose a layout and holder class.
 * onBindViewHolder then passes the message to the holder's setDataInViews.
 * refreshNarrationMessages swaps in a new list and redraws every row.
 */
package com.fennenex.core.livematch.adapter.lmlive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.livematch.model.NarrationMessage;

import java.util.ArrayList;
import java.util.List;

public class LMLiveAdapter extends RecyclerView.Adapter<LMLiveAdapterBaseItemViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until the first refresh. The list is replaced as a
     * whole rather than edited in place.
     */
    private List<NarrationMessage> narrationMessages = new ArrayList<>();

    @NonNull
    @Override
    public LMLiveAdapterBaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ViewType.SECTION:
                // The cast requires the root of the section layout to be a TextView. Any other
                // root type throws ClassCastException when the holder is created.
                return new LMLiveAdapterSectionViewHolder((TextView) inflater.inflate(R.layout.lmlive_narration_section_item,
                        viewGroup, false));
            case ViewType.NORMAL:
            // GOAL rows share the plain message layout and holder. Their distinct look comes from
            // the holder checking the message type while binding, not from this viewType.
            case ViewType.GOAL:
            default:
                View view = inflater.inflate(R.layout.lmlive_narration_item,
                        viewGroup, false);
                return new LMLiveAdapterMessageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LMLiveAdapterBaseItemViewHolder lmLiveAdapterBaseItemViewHolder, int position) {
        NarrationMessage narrationMessage = narrationMessages.get(position);
        lmLiveAdapterBaseItemViewHolder.setDataInViews(narrationMessage);
    }

    @Override
    public int getItemCount() {
        return narrationMessages == null ? 0 : narrationMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        NarrationMessage narrationMessage = narrationMessages.get(position);
        switch (narrationMessage.getType()){
            case SECTION: return ViewType.SECTION;
            case GOAL: return ViewType.GOAL;
            default: return ViewType.NORMAL;
        }
    }

    public void refreshNarrationMessages(List<NarrationMessage> narrationMessages) {
        // Copying means later changes to the caller's list are not seen until the next refresh. A
        // null argument throws NullPointerException in the ArrayList constructor.
        // notifyDataSetChanged rebinds every visible row without item animations.
        this.narrationMessages = new ArrayList<>(narrationMessages);
        notifyDataSetChanged();
    }

    /**
     * The ints returned by getItemViewType and switched on in onCreateViewHolder. SECTION and GOAL
     * come from the message type, and any other type falls back to NORMAL.
     */
    private static final class ViewType {
        static final int NORMAL = 0;
        static final int SECTION = 1;
        static final int GOAL = 2;
    }
}
