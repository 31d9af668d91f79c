/*
 * Holds the views of the live-match screen, each found by resource ID under a single root view, so
 * other code can read and update them through plain fields. The constructor does every lookup
 * once, up front. It then builds two nested holders that search the same root: one for the match
 * header and one for the video controls. The holder keeps only references. It attaches no
 * listeners and sets no content.
 */
package com.fennenex.core.livematch.adapter.lmlive;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.livematch.adapter.lmlive.customviews.FieldView;
import com.fennenex.view.PlayerView;

class LMLiveViewHolder {

    /**
     * These four inputs and the button are only stored here. Nothing in this class reads or wires
     * them.
     */
    EditText etX, etY, etTargetX, etTargetY;
    Button button;

    View vRoot;
    FieldView fieldView;
    ImageView ivBall;
    TextView tvUpperMessage, tvLowerMessage, tvCheckSummary, tvHomeScore, tvAwayScore;
    ConstraintLayout clGoal;
    PlayerView pvGoal;
    TextView tvGoalFootballerName;
    ImageView ivHomeShield, ivAwayShield, ivGoalShield;

    RecyclerView recyclerView;
    HeaderViewHolder headerViewHolder;
    VideoControllerViewHolder videoControllerViewHolder;

    /**
     * Every lookup runs once against rootView, and findViewById returns null for an ID that is not
     * in the inflated hierarchy. So if the layout lacks a view, its field stays null, and callers
     * must expect that.
     */
    LMLiveViewHolder(View rootView) {
        vRoot = rootView;
        etX = rootView.findViewById(R.id.editText);
        etY = rootView.findViewById(R.id.editText2);
        etTargetX = rootView.findViewById(R.id.editText3);
        etTargetY = rootView.findViewById(R.id.editText4);
        button = rootView.findViewById(R.id.button2);

        fieldView = rootView.findViewById(R.id.lmlive_fieldview);
        recyclerView = rootView.findViewById(R.id.lmlive_recyclerview);

        ivBall = rootView.findViewById(R.id.lmlive_ball);
        tvUpperMessage = rootView.findViewById(R.id.lmlive_tv_upper_message);
        tvLowerMessage = rootView.findViewById(R.id.lmlive_tv_lower_message);
        tvCheckSummary = rootView.findViewById(R.id.lmlive_tv_check_summary);
        // These two IDs are the same ones HeaderViewHolder uses for tvLeftScore and tvRightScore.
        // Both pairs of fields therefore refer to the same two TextView objects, and text set
        // through either pair shows in the same place.
        tvHomeScore = rootView.findViewById(R.id.lmlive_header_tv_score_left);
        tvAwayScore = rootView.findViewById(R.id.lmlive_header_tv_score_right);
        clGoal = rootView.findViewById(R.id.lmlive_cl_goal_layer);
        pvGoal = rootView.findViewById(R.id.lmlive_cl_goal_layer_pv);
        tvGoalFootballerName = rootView.findViewById(R.id.lmlive_cl_goal_layer_tv_footballer_name);
        ivGoalShield = rootView.findViewById(R.id.lmlive_cl_goal_layer_iv_shield);

        // Both nested holders are inner classes, so they are created through this instance. They
        // receive the whole rootView rather than a sub-view, so their IDs are resolved across the
        // entire screen.
        headerViewHolder = new HeaderViewHolder(rootView);
        videoControllerViewHolder = new VideoControllerViewHolder(rootView);
    }

    /**
     * Groups the header views, such as the time, the usernames, the team names and values, the
     * scores, the per-side live status and bonus indicators, and the clock.
     */
    class HeaderViewHolder {
        TextView tvTime, tvLeftUsername, tvRightUsername, tvHomeTeamName, tvAwayTeamName,
                tvHomeTeamValue, tvAwayTeamValue, tvLeftScore, tvRightScore;
        ImageView ivHomeLiveCircle , ivAwayLiveCircle , ivHomeLiveBonus , ivAwayLiveBonus ;
        TextView tvHomeLiveConnected , tvHomeLiveBonus , tvHomeLiveDisconnected ;
        TextView tvAwayLiveConnected , tvAwayLiveBonus , tvAwayLiveDisconnected ;
        ImageView ivTimeSpinner, ivClock;
        TextView tvClockTime;

        HeaderViewHolder(View rootView) {
            tvTime = rootView.findViewById(R.id.lmlive_header_tv_time);
            tvLeftUsername = rootView.findViewById(R.id.lmlive_header_tv_username_left);
            tvRightUsername = rootView.findViewById(R.id.lmlive_header_tv_username_right);
            tvHomeTeamName = rootView.findViewById(R.id.lmlive_header_tv_home_team_name);
            tvAwayTeamName = rootView.findViewById(R.id.lmlive_header_tv_away_team_name);
            tvHomeTeamValue = rootView.findViewById(R.id.lmlive_header_tv_teamvalue_left);
            tvAwayTeamValue = rootView.findViewById(R.id.lmlive_header_tv_teamvalue_right);
            tvLeftScore = rootView.findViewById(R.id.lmlive_header_tv_score_left);
            tvRightScore = rootView.findViewById(R.id.lmlive_header_tv_score_right);
            ivHomeLiveCircle = rootView.findViewById(R.id.lmlive_header_iv_home_live_circle);
            tvHomeLiveConnected = rootView.findViewById(R.id.lmlive_header_tv_home_live_connected);
            ivHomeLiveBonus = rootView.findViewById(R.id.lmlive_header_iv_home_live_bonus);
            tvHomeLiveBonus = rootView.findViewById(R.id.lmlive_header_tv_home_live_bonus);
            tvHomeLiveDisconnected = rootView.findViewById(R.id.lmlive_header_tv_home_live_disconnected);
            ivAwayLiveCircle = rootView.findViewById(R.id.lmlive_header_iv_away_live_circle);
            tvAwayLiveConnected = rootView.findViewById(R.id.lmlive_header_tv_away_live_connected);
            ivAwayLiveBonus = rootView.findViewById(R.id.lmlive_header_iv_away_live_bonus);
            tvAwayLiveBonus = rootView.findViewById(R.id.lmlive_header_tv_away_live_bonus);
            tvAwayLiveDisconnected = rootView.findViewById(R.id.lmlive_header_tv_away_live_disconnected);
            ivTimeSpinner = rootView.findViewById(R.id.lmlive_header_iv_elipse);
            ivClock =  rootView.findViewById(R.id.lmlive_header_iv_clock);
            tvClockTime = rootView.findViewById(R.id.lmlive_header_tv_clock_time);
        }
    }

    /**
     * Groups the playback controls, which are rewind, stop, play and forward.
     */
    class VideoControllerViewHolder {
        /**
         * This vRoot is the controller's own container, found inside rootView. Inside this class
         * it shadows the outer holder's vRoot, which is the whole screen root.
         */
        View vRoot;
        ImageView ivRewind, ivStop, ivPlay, ivForward;

        VideoControllerViewHolder(View rootView) {
            vRoot = rootView.findViewById(R.id.video_controller_cl_root);
            ivRewind = rootView.findViewById(R.id.video_controller_iv_rewind);
            ivStop = rootView.findViewById(R.id.video_controller_iv_stop);
            ivPlay = rootView.findViewById(R.id.video_controller_iv_play);
            ivForward = rootView.findViewById(R.id.video_controller_iv_forward);
        }
    }
}
