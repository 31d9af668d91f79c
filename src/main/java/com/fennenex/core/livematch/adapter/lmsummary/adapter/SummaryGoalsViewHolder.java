/*
 * Shows one goal row whose layout is mirrored by scoring side. setDataInViews first re-anchors the
 * goal icon and message through placeViews, then fills in the message, a dash and the running home
 * and away scores. Constraints are edited in place on the existing layout params.
 */
package com.fennenex.core.livematch.adapter.lmsummary.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.livematch.adapter.lmsummary.model.GoalInfo;
import com.fennenex.tools.Functions;

class SummaryGoalsViewHolder extends RecyclerView.ViewHolder {
    private ConstraintLayout clRoot;
    private ImageView ivGoal;
    private TextView tvInfo;
    private TextView tvDash;
    private TextView tvHomeValue;
    private TextView tvAwayValue;

    SummaryGoalsViewHolder(View itemView) {
        super(itemView);
        // The inflated item root is itself the ConstraintLayout whose children get re-anchored.
        clRoot = (ConstraintLayout) itemView;
        ivGoal = itemView.findViewById(R.id.lmsummary_goal_item_iv_goal);
        tvInfo = itemView.findViewById(R.id.lmsummary_goal_item_tv_goal_info);
        tvDash = itemView.findViewById(R.id.lmsummary_goal_item_tv_dash);
        tvHomeValue = itemView.findViewById(R.id.lmsummary_goal_item_tv_goal_home_value);
        tvAwayValue = itemView.findViewById(R.id.lmsummary_goal_item_tv_goal_away_value);
    }


    void setDataInViews(GoalInfo goalInfo) {
        placeViews(goalInfo.isHomeGoal());
        tvInfo.setText(goalInfo.getMessage());
        tvDash.setText("-");
        tvHomeValue.setText(String.format("%s", goalInfo.getHomeScore()));
        tvAwayValue.setText(String.format("%s", goalInfo.getAwayScore()));
    }

    private void placeViews(boolean isHome) {

        ConstraintLayout.LayoutParams glp = (ConstraintLayout.LayoutParams) ivGoal.getLayoutParams();
        ConstraintLayout.LayoutParams tvlp = (ConstraintLayout.LayoutParams) tvInfo.getLayoutParams();

        // Each branch sets both sides of every constraint it touches and sets the unused side to
        // UNSET, because a recycled holder still carries the anchors from the row it showed last.
        if (isHome) {

            glp.startToStart = ConstraintSet.PARENT_ID;
            glp.endToEnd = ConstraintSet.UNSET;
            glp.leftMargin = (int) Functions.convertDpToPixel(8);
            glp.rightMargin = 0;

            // For a home goal, the icon sits at the parent start with an 8 dp left margin, and the
            // message sits between the icon and the home score, aligned to the start.
            tvlp.startToEnd = ivGoal.getId();
            tvInfo.setGravity(Gravity.START);
            tvlp.endToStart = tvHomeValue.getId();
        } else {

            // An away goal mirrors this: the icon sits at the parent end with an 8 dp right
            // margin, and the message sits between the away score and the icon, aligned to the
            // end.
            glp.startToStart = ConstraintSet.UNSET;
            glp.endToEnd = ConstraintSet.PARENT_ID;
            glp.leftMargin = 0;
            glp.rightMargin = (int) Functions.convertDpToPixel(8);

            tvlp.startToEnd = tvAwayValue.getId();
            tvInfo.setGravity(Gravity.END);
            tvlp.endToStart = ivGoal.getId();

        }
    }
}
