package com.fennenex.core.more.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.more.model.MoreItem;
import com.fennenex.core.more.model.MoreItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the "more" screen entries and shows the unread badge on the MESSAGES entry only.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {
    private MoreAdapterCallback callback;
    private int messagesNumber;

    public interface MoreAdapterCallback {
        void onItemClicked(MoreItemType type);
    }

    private List<MoreItem> moreItems;

    public MoreAdapter(MoreAdapterCallback callback) {
        super();
        this.moreItems = new ArrayList<>();
        this.messagesNumber = 0;
        this.callback = callback;
    }

    /**
     * Rebinds every row because the MESSAGES row's position is not tracked.
     */
    public void updateMessagesBadgeNumber(int messagesNumber) {
        this.messagesNumber = messagesNumber;
        notifyDataSetChanged();
    }

    public void loadItems(List<MoreItem> moreItems) {
        this.moreItems = moreItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View vItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_mas, viewGroup, false);

        ViewHolder vHolder = new ViewHolder(vItem);
        return vHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoreItem moreItem = moreItems.get(position);
        final MoreItemType type = moreItem.getType();

        holder.tvTitle.setText(moreItem.getTitle());
        holder.ivIcon.setImageResource(moreItem.getResourceId());
        // The type is captured at bind time, so the click reports this row's type; only the
        // background image takes clicks.
        holder.ivBackground.setOnClickListener(view->  callback.onItemClicked(type));
        setMessageBadge(moreItem, holder.tvBadge);
    }

    private void setMessageBadge(MoreItem moreItem, TextView tvBadge){
        if (MoreItemType.MESSAGES == moreItem.getType() && messagesNumber != 0) {
            // Counts up to 9 show as they are and 10 or more show "9+", e.g. 7 gives "7" and 12
            // gives "9+".
            String mNumberTxt = messagesNumber < 10 ? String.valueOf(messagesNumber) : "9+";
            tvBadge.setText(mNumberTxt);
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setAnimation(AnimationUtils.loadAnimation(tvBadge.getContext(), R.anim.fade_in));
            return;
        }

        // Every other bind must hide the badge, since a recycled holder may still show one from
        // the MESSAGES row.
        tvBadge.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        if(moreItems == null) return 0;
        return moreItems.size();
    }

    /**
     * Searched by type because FANS shifts when Play Games entries are present; -1 when absent.
     */
    public int getTutorialFansPosition(){
        for (int i = 0; i < moreItems.size(); i++){
            if (MoreItemType.FANS == moreItems.get(i).getType()) return i;
        }

        return -1;
    }

    public MoreItem getItem(int position) {
        // Returns null instead of throwing for no list or an out-of-range position.
        if (moreItems == null || position < 0 || position >= moreItems.size()) return null;

        return moreItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBackground;
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvBadge;

        public ViewHolder(View vItem) {
            super(vItem);
            ivBackground = (ImageView) vItem.findViewById(R.id.item_mas_iv_fondo);
            ivIcon = (ImageView) vItem.findViewById(R.id.item_mas_iv_icon);
            tvTitle = (TextView) vItem.findViewById(R.id.item_mas_tv_label);
            tvBadge = (TextView) vItem.findViewById(R.id.item_mas_tv_badge);
        }
    }
}
