/*
 * Feeds a list of PlayerHistoryGraphItem objects into a RecyclerView as rows of a bar chart. Each
 * row is inflated from item_barstats and shows one of two things: a bar with its fill height and
 * colour, the total, the match teams and the result, or, for an item flagged as last, a caption
 * block with localised labels. The adapter is also the click listener of every row.
 * onBindViewHolder stores the item in the row's tag, and onClick reads it back and passes it to
 * the registered OnItemClickListener.
 */
package com.fennenex.data.fichajugador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class PlayerHistoryGraphAdapter extends RecyclerView.Adapter<PlayerHistoryGraphAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * Starts as an empty list. setGraphItems may replace it with null, which getItemCount reports
     * as zero rows.
     */
    private List<PlayerHistoryGraphItem> items;
    private PlayerHistoryGraphAdapter.OnItemClickListener onItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout fillView;
        RelativeLayout barStatsContainer;
        LinearLayout lastItemContainer;

        TextView totalText;
        TextView matchText;
        TextView matchResultText;

        TextView lastItemInfoMatches;
        TextView lastItemInfoLastMatch;

        View view;

        public ViewHolder(View v){
            super(v);

            view = v;

            fillView = (RelativeLayout) view.findViewById(R.id.item_barstats_rl_fill);
            totalText = (TextView) view.findViewById(R.id.item_barstats_tv_total);
            matchText = (TextView) view.findViewById(R.id.item_barstats_tv_partido);
            matchResultText = (TextView) view.findViewById(R.id.item_barstats_tv_resultado);

            barStatsContainer = (RelativeLayout) view.findViewById(R.id.item_barstats_rl_bar_container);
            lastItemContainer = (LinearLayout) view.findViewById(R.id.item_barstats_rl_lastitem_container);

            lastItemInfoMatches = (TextView) view.findViewById(R.id.item_barstats_info_tv_partidos);
            lastItemInfoLastMatch = (TextView) view.findViewById(R.id.item_barstats_info_tv_ultimo_partido);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, PlayerHistoryGraphItem item);
    }

    public PlayerHistoryGraphAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference and does not call any notify method itself, so the
     * RecyclerView shows the new rows only once it is refreshed.
     */
    public void setGraphItems(List<PlayerHistoryGraphItem> items){
        this.items = items;
    }

    @Override
    public PlayerHistoryGraphAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barstats, parent, false);

        // One listener serves every row. onClick tells rows apart by the item stored in the view's
        // tag at bind time, not by position.
        v.setOnClickListener(this);

        return new PlayerHistoryGraphAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlayerHistoryGraphAdapter.ViewHolder holder, int position) {
        PlayerHistoryGraphItem item = items.get(position);

        // Both containers are set in each branch because holders are recycled: a holder last bound
        // to the caption item would otherwise keep its bar hidden.
        if(item.isLastItem()){
            holder.barStatsContainer.setVisibility(View.GONE);

            holder.lastItemContainer.setVisibility(View.VISIBLE);
            holder.lastItemInfoLastMatch.setTextColor(Functions.getPersonalizedColor());
            holder.lastItemInfoLastMatch.setText(Lang.get("ficha_jugador", "ultimo_partido"));
            holder.lastItemInfoMatches.setText(Lang.get("ficha_jugador", "partidos"));
        } else{
            holder.barStatsContainer.setVisibility(View.VISIBLE);
            holder.lastItemContainer.setVisibility(View.GONE);

            // The float-to-int cast truncates, so a fill height of 37.8 becomes 37 pixels.
            holder.fillView.getLayoutParams().height = (int)item.getFillHeight();
            // Appending an empty string turns the total into text for setText.
            holder.totalText.setText(item.getTotal() + "");
            holder.matchText.setText(item.getMatchTeams());
            holder.matchResultText.setText(item.getMatchResult());

            holder.fillView.setBackgroundColor(item.getFillColor());
        }

        // This tag is the only way onClick learns which item was tapped.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        if(items == null)
            return 0;

        return items.size();
    }

    /**
     * Returns null when there is no list. A position outside 0..size-1 falls back to the first
     * item, which still throws IndexOutOfBoundsException if the list is empty.
     */
    public PlayerHistoryGraphItem getItem(int position){
        if(items == null)
            return null;

        if(position < 0 || position >= items.size())
            return items.get(0);

        return items.get(position);
    }

    public void setOnItemClickListener(PlayerHistoryGraphAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        PlayerHistoryGraphItem item = (PlayerHistoryGraphItem) v.getTag();

        // Items with no match JSON info are not forwarded, so tapping such a bar has no effect.
        if(onItemClickListener != null && item.getMatchJsonInfo() != null){
            onItemClickListener.onItemClick(v, item);
        }
    }
}
