package com.fennenex.core.franchisebattle.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;

/**
 * The views of the franchise battle match screen that its presenter drives.
 */
public class SummerLeagueMatchFragmentViewHolder {

    public final CollaborativeBoosterBanner collaborativeBoosterBanner;

    public SummerLeagueMatchFragmentViewHolder(View rootView) {
        collaborativeBoosterBanner = new CollaborativeBoosterBanner(rootView.findViewById(R.id.summer_league_match_rl_booster_banner));
    }

    /**
     * The booster banner: its title and the x2 mark shown while the booster runs.
     */
    public static class CollaborativeBoosterBanner {
        public final View itemView;
        public final TextView tvTitle;
        public final ImageView ivX2Mask;

        CollaborativeBoosterBanner(View itemView) {
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.summer_league_match_tv_booster_banner);
            ivX2Mask = itemView.findViewById(R.id.summer_league_match_iv_booster_x2);
        }
    }
}
