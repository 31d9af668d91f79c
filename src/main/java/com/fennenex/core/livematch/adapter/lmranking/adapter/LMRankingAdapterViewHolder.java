/*
 * Shows one ranking row, giving its position, team name and points, and styles it by its 1-based
 * position. Positions 1 and 2 get a gold overlay, an up arrow and a white name. Positions 3 to 6
 * stay plain, 7 and 8 get a grey name, and 9 and 10 get a red overlay, a down arrow and a grey
 * name.
 */
package com.fennenex.core.livematch.adapter.lmranking.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.league.league.model.leaguedata.UserRank;

class LMRankingAdapterViewHolder extends RecyclerView.ViewHolder {

    TextView tvPosition;
    TextView tvTeamName;
    TextView tvPoints;

    ImageView ivArrow;

    Resources res;
    View vwOverlay;

    /**
     * Taken from the layout before any binding, so a recycled row that was recoloured can later
     * get its original colours back in the 3 to 6 case.
     */
    private final ColorStateList defaultTeamNameColors;

    LMRankingAdapterViewHolder(View itemView) {
        super(itemView);

        tvPosition = itemView.findViewById(R.id.lmranking_item_tv_position);
        tvTeamName = itemView.findViewById(R.id.lmranking_item_tv_username);
        defaultTeamNameColors = tvTeamName.getTextColors();
        tvPoints = itemView.findViewById(R.id.lmranking_item_tv_points);

        ivArrow = itemView.findViewById(R.id.lmranking_item_iv_arrow);

        vwOverlay = itemView.findViewById(R.id.lmranking_item_vw_colour_overlay);

        res = itemView.getResources();
    }

    void bindData(UserRank rank, int positionNumber) {
        // "%s" turns the int into plain decimal text, so 3 becomes "3".
        tvPosition.setText(String.format("%s", positionNumber));
        tvTeamName.setText(rank.getTeamName());
        tvPoints.setText(String.format("%s", rank.getPoints()));

        // Rows are recycled, so each case sets the overlay, arrow visibility and name colour
        // again. A position outside 1 to 10 matches no case and keeps whatever styling the row had
        // from its previous binding.
        switch(positionNumber) {
            case 1:
            case 2:
                vwOverlay.setBackgroundColor(ResourcesCompat.getColor(res, R.color.gold, null));
                // The arrow is made visible here because a recycled row may still have it GONE
                // from a 3 to 8 binding.
                ivArrow.setVisibility(View.VISIBLE);
                ivArrow.setImageResource(R.drawable.arrow_up_in_circle);
                tvTeamName.setTextColor(ResourcesCompat.getColor(res, R.color.white, null));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                vwOverlay.setBackgroundColor(ResourcesCompat.getColor(res, R.color.transparent, null));
                ivArrow.setVisibility(View.GONE);
                tvTeamName.setTextColor(defaultTeamNameColors);
                break;
            case 7:
            case 8:
                vwOverlay.setBackgroundColor(ResourcesCompat.getColor(res, R.color.transparent, null));
                ivArrow.setVisibility(View.GONE);
                tvTeamName.setTextColor(ResourcesCompat.getColor(res, R.color.grey2, null));
                break;
            case 9:
            case 10:
                vwOverlay.setBackgroundColor(ResourcesCompat.getColor(res, R.color.red, null));
                ivArrow.setVisibility(View.VISIBLE);
                ivArrow.setImageResource(R.drawable.arrow_down_in_circle);
                tvTeamName.setTextColor(ResourcesCompat.getColor(res, R.color.grey2, null));
                break;
        }
    }
}
