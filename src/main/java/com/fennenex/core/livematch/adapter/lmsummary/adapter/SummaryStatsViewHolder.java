/*
 * Renders one match statistic as home and away numbers, with a bar showing the home share of their
 * combined total.
 */
package com.fennenex.core.livematch.adapter.lmsummary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.league.tacticsdetails.customview.TacticProgressBar;
import com.fennenex.core.livematch.model.Stat;

public class SummaryStatsViewHolder extends RecyclerView.ViewHolder {

    ImageView ivBackground;
    TextView tvTitle;
    TextView tvHomeValue;
    TextView tvAwayValue;
    TacticProgressBar tacticProgressBar;


    SummaryStatsViewHolder(View itemView) {
        super(itemView);

        ivBackground = itemView.findViewById(R.id.lmsummary_stat_item_iv_background);
        tvTitle = itemView.findViewById(R.id.lmsummary_stat_item_tv_title);
        tvHomeValue = itemView.findViewById(R.id.lmsummary_stat_item_tv_home_value);
        tvAwayValue = itemView.findViewById(R.id.lmsummary_stat_item_tv_away_value);
        tacticProgressBar = itemView.findViewById(R.id.lmsummary_stat_item_pb);
    }

    public void bindViews(Stat stat) {

        int homeValue = stat.getHomeValue();
        int awayValue = stat.getAwayValue();
        int totalValue = homeValue + awayValue;

        String homeValueText, awayValueText;
        int percentage;
        // A pair that sums to exactly 100 is read as percentages: 60 and 40 show as "60%" and
        // "40%", and the bar is set to 60.
        if (totalValue == 100) {
            homeValueText = String.format("%s%%", homeValue);
            awayValueText = String.format("%s%%", awayValue);
            percentage = homeValue;
        } else {
            homeValueText = String.format("%s", homeValue);
            awayValueText = String.format("%s", awayValue);

            // Any other pair shows raw numbers, and the bar gets the home share by integer
            // division: 3 and 1 give 300 / 4 = 75. A 0 and 0 pair gives 0 instead of dividing by
            // zero.
            percentage = totalValue == 0 ? 0 : ((homeValue * 100) / totalValue);
        }

        tvHomeValue.setText(homeValueText);
        tvAwayValue.setText(awayValueText);
        tvTitle.setText(stat.getMessage());
        tacticProgressBar.setProgress(percentage);

    }
}
