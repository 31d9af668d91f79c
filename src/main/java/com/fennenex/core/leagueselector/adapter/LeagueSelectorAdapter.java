/*
 * Fills a RecyclerView with league or team rows and reports taps back through a Callback. The
 * callback's isSelectingLeague flag is read when a holder is created, when its views are looked up
 * and when a view type is reported, so the layout, the view ids and the recycling pool all follow
 * the same choice. Rows come from the list passed to updateItems, and each bound row forwards its
 * own item to onItemSelected when tapped.
 */
package com.fennenex.core.leagueselector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.leagueselector.model.LeagueSelectorItem;
import com.fennenex.imagedownloader.ImageDownloaderProvider;

import java.util.ArrayList;
import java.util.List;

public class LeagueSelectorAdapter extends RecyclerView.Adapter<LeagueSelectorAdapter.ViewHolder> {

    /**
     * Supplies the league-or-team flag and receives selections; it must report the same flag
     * throughout a layout pass, or a holder would look up ids from the other layout.
     */
    private Callback callback;
    private List<LeagueSelectorItem> items;

    public LeagueSelectorAdapter(Callback callback){
        this.callback = callback;
        this.items = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The layout is picked from isSelectingLeague() when a holder is created. getItemViewType
        // reports the same flag, so a holder is only reused for rows of its own layout.
        if(callback.isSelectingLeague()){
            layoutId = R.layout.item_login_league;
        }else{
            layoutId = R.layout.item_login_team;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LeagueSelectorItem item = items.get(position);
        holder.tvName.setText(item.getName());
        // Id 0 gets the bundled default flag instead of a download, matching the presenter's own
        // handling of league 0.
        if(item.getId() == 0){
            holder.ivShield.setImageResource(R.drawable.login_flag_default);
        }else{
            ImageDownloaderProvider.get().setImageCacheTagged(item.getImageUrl(), holder.ivShield);
        }
        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows, not the one it was first bound to.
        holder.flRoot.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                callback.onItemSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against updateItems having been given null.
        return this.items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Separate types keep league holders from being reused for team rows and the reverse.
        return callback.isSelectingLeague() ? 0 : 1;
    }

    /**
     * Keeps the caller's list as it is and does not notify the RecyclerView, so the new rows
     * appear only after a separate refresh.
     */
    public void updateItems(List<LeagueSelectorItem> items){
        this.items = items;
    }


    /**
     * Inner class so it can read the adapter's callback; it asks for the flag again, which must
     * match the one onCreateViewHolder used to inflate itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivShield;
        public FrameLayout flRoot;

        public ViewHolder(View itemView) {
            super(itemView);

            if(callback.isSelectingLeague()){
                ivShield = itemView.findViewById(R.id.item_login_league_iv_shield);
                tvName = itemView.findViewById(R.id.item_login_league_tv_name);
                flRoot = itemView.findViewById(R.id.item_login_league_fl_root);
            }else{
                ivShield = itemView.findViewById(R.id.item_login_team_iv_shield);
                tvName = itemView.findViewById(R.id.item_login_team_tv_name);
                flRoot = itemView.findViewById(R.id.item_login_team_fl_root);
            }
        }
    }

    public interface Callback{
        boolean isSelectingLeague();
        void onItemSelected(LeagueSelectorItem item);
    }
}
