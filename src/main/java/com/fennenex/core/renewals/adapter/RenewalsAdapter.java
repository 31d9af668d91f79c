/*
 * Feeds a RecyclerView of renewal footballers. Limited and player-of-the-day types get the premium
 * row and all others get the normal row, and every bound holder receives the same Callback.
 * refreshItems swaps in a whole list and redraws every row.
 */
package com.fennenex.core.renewals.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.LimitedType;

import java.util.ArrayList;
import java.util.List;

public class RenewalsAdapter extends RecyclerView.Adapter<BaseRenewalsAdapterViewHolder> {
    private List<Footballer> players;
    private Callback callback;

    public RenewalsAdapter(Callback callback) {
        this.players = new ArrayList<>();
        this.callback = callback;
    }

    @Override
    public BaseRenewalsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        BaseRenewalsAdapterViewHolder vh;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (itemType) {
            case Type.PREMIUM:
                vh = new PremiumRenewalsAdapterViewHolder(inflater.inflate(R.layout.renewals_item_premium, parent, false));
                break;
            case Type.NORMAL:
            default:
                vh = new NormalRenewalsAdapterViewHolder(inflater.inflate(R.layout.renewals_item_normal, parent, false));
                break;
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(final BaseRenewalsAdapterViewHolder baseRenewalsAdapterViewHolder, int position) {
        baseRenewalsAdapterViewHolder.fillDataInViews(players.get(position), callback);
    }

    @Override
    public int getItemViewType(int position) {
        Footballer footballer = players.get(position);

        // Must agree with PremiumRenewalsAdapterViewHolder, which prices only these two types.
        if(footballer.getLimitedType() == LimitedType.LIMITED || footballer.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY) return Type.PREMIUM;

        return Type.NORMAL;
    }

    @Override
    public int getItemCount() {
        // The constructor starts with an empty list, but refreshItems accepts any reference, so a
        // null list counts as zero rows.
        return players == null ? 0 : players.size();
    }

    public void refreshItems(List<Footballer> players){
        // Keeps the caller's list reference, so later changes to that list appear on the next
        // bind; notifyDataSetChanged rebinds all rows.
        this.players = players;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return players.get(position).getId();
    }

    public interface Callback{
        void onRenegotiateButtonClick(Footballer footballer);

        void onPlayerButtonClick(Footballer footballer);
    }

    private static final class Type {
        static final int NORMAL = 0;
        static final int PREMIUM = 1;
    }
}
