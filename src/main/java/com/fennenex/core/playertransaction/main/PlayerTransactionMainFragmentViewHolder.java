/*
 * Caches the views of the player transaction main screen by looking each one up once by id under a
 * root view passed in. The fields are package-private and have no accessors, so code in the same
 * package reads and changes them directly. The recycler view field is the
 * PlayerTransactionRecyclerView that refreshes row countdowns every second.
 */
package com.fennenex.core.playertransaction.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionRecyclerView;
import com.fennenex.view.FMBanner;

class PlayerTransactionMainFragmentViewHolder {

    ImageView ivBackground;
    TextView tvSectionTitle;
    AppCompatTextView tvTimer;
    PlayerTransactionRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvNoTopPlayers;
    AppCompatTextView tvTipsAcc;
    AppCompatTextView tvTipsDescription;
    Group groupNoPlayers;
    TextView tvInfo;
    ImageView ivDraft;
    ImageView ivTipsLogo;
    FMBanner fmBanner;

    /**
     * Each lookup uses findViewById on the given root, so a field stays null if its id is not in
     * that layout. Build this only after the layout has been inflated.
     */
    PlayerTransactionMainFragmentViewHolder(View view) {
        tvSectionTitle = view.findViewById(R.id.cabecera_02_tv_seccion);
        recyclerView = view.findViewById(R.id.top_players_main_recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.top_players_main_srl);
        tvNoTopPlayers = view.findViewById(R.id.top_players_main_tv_no_players);
        tvTipsAcc = view.findViewById(R.id.inc_top_players_main_tips_tv_acc);
        tvTipsDescription = view.findViewById(R.id.inc_top_players_main_tips_tv_description);
        ivBackground = view.findViewById(R.id.top_players_main_iv_background);
        tvTimer = view.findViewById(R.id.top_players_main_tv_no_players_timer);
        groupNoPlayers = view.findViewById(R.id.top_players_main_group_no_players);
        tvInfo = view.findViewById(R.id.top_players_main_tv_info);
        ivDraft = view.findViewById(R.id.inc_top_players_main_tips_iv_draft);
        ivTipsLogo = view.findViewById(R.id.inc_top_players_main_tips_iv_logo);
        fmBanner = view.findViewById(R.id.adview);
    }
}
