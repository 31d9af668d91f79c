/*
 * Looks up, by id, the views of the summary layout: the match header (usernames, scores, team
 * names, team values and versus label), tactic name, description, status image and details button,
 * stats label, header background, lock text and overlay, and the stats and goals lists. It does
 * this once so the fragment can set them directly.
 */
package com.fennenex.core.livematch.adapter.lmsummary;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;

class LMSummaryViewHolder {

    ImageView ivAwayShield;
    ImageView ivHomeShield;
    TextView tvVersus;
    TextView tvTactic;
    TextView tvTacticMessage;
    ImageView ivTacticStatus;
    Button btSeeTacticDetails;
    TextView tvStats;
    ImageView ivHeaderBackground;
    TextView tvLocked;
    View vLocked;
    TextView tvHomeUsername;
    TextView tvAwayUsername;
    TextView tvHomeScore;
    TextView tvAwayScore;
    TextView tvHomeTeamName;
    TextView tvAwayTeamName;
    TextView tvHomeTeamValue;
    TextView tvAwayTeamValue;
    RecyclerView recyclerView;
    RecyclerView goalsRecyclerView;

    LMSummaryViewHolder(View rootView) {
        tvVersus = rootView.findViewById(R.id.lmlive_header_tv_vs);
        tvTactic = rootView.findViewById(R.id.lmsummary_tv_tactic);
        tvTacticMessage = rootView.findViewById(R.id.lmsummary_tv_tactic_message);
        ivTacticStatus = rootView.findViewById(R.id.lmsummary_iv_tactic_status);
        btSeeTacticDetails = rootView.findViewById(R.id.lmsummary_bt_see_tactic_details);
        tvStats = rootView.findViewById(R.id.lmsummary_tv_stats);
        ivHeaderBackground = rootView.findViewById(R.id.lmsummary_iv_header_background);
        tvLocked = rootView.findViewById(R.id.lmsummary_tv_locked);
        vLocked = rootView.findViewById(R.id.lmsummary_v_locked);
        // The "left" header ids feed the home fields and the "right" ids the away fields; for
        // example, lmlive_header_tv_score_left becomes tvHomeScore.
        tvHomeUsername = rootView.findViewById(R.id.lmlive_header_tv_username_left);
        tvAwayUsername = rootView.findViewById(R.id.lmlive_header_tv_username_right);
        tvHomeScore = rootView.findViewById(R.id.lmlive_header_tv_score_left);
        tvAwayScore = rootView.findViewById(R.id.lmlive_header_tv_score_right);
        tvHomeTeamName = rootView.findViewById(R.id.lmlive_header_tv_home_team_name);
        tvAwayTeamName = rootView.findViewById(R.id.lmlive_header_tv_away_team_name);
        tvHomeTeamValue = rootView.findViewById(R.id.lmlive_header_tv_teamvalue_left);
        tvAwayTeamValue = rootView.findViewById(R.id.lmlive_header_tv_teamvalue_right);
        // recyclerView holds the stats list, and goalsRecyclerView holds the goals list.
        recyclerView = rootView.findViewById(R.id.lmsummary_stats_recyclerview);
        goalsRecyclerView = rootView.findViewById(R.id.lmsummary_goals_recyclerview);
    }
}
