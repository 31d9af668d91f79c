/*
 * Row holder that looks up each child view of a friend row once, when the row is created, so
 * binding can read these final fields instead of searching the row each time.
 */
package com.fennenex.core.friends.sections.yourfriends.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;

/**
 * One friend row: avatar, shield, name, level, wins/losses (the info block opens the friend's team)
 * and the challenge button with its energy cost.
 */
public class FacebookFriendViewHolder extends RecyclerView.ViewHolder {
    public final View rlInfoContainer;
    public final ImageView rivAvatar;
    public final ImageView ivShield;
    public final TextView tvName;
    public final TextView tvLevel;
    public final TextView tvWinsLosses;
    public final TextView tvWinsLossesDesc;
    /**
     * The challenge control is kept as a plain View; its label and energy cost are the two
     * TextViews below.
     */
    public final View ivpChallenge;
    public final TextView tvChallenge;
    public final TextView tvEnergyCost;

    /**
     * Every lookup runs against itemView; an id absent from the row layout leaves its field null,
     * and findViewById's generic return is cast to each field's type.
     */
    public FacebookFriendViewHolder(View itemView) {
        super(itemView);
        rlInfoContainer = itemView.findViewById(R.id.item_facebook_friend_rl_info);
        rivAvatar = itemView.findViewById(R.id.item_facebook_friend_iv_avatar);
        ivShield = itemView.findViewById(R.id.item_facebook_friend_iv_shield);
        tvName = itemView.findViewById(R.id.item_facebook_friend_tv_name);
        tvLevel = itemView.findViewById(R.id.item_facebook_friend_tv_level);
        tvWinsLosses = itemView.findViewById(R.id.item_facebook_friend_tv_wins_losses);
        tvWinsLossesDesc = itemView.findViewById(R.id.item_facebook_friend_tv_wins_losses_desc);
        ivpChallenge = itemView.findViewById(R.id.item_facebook_friend_ll_challenge);
        tvChallenge = itemView.findViewById(R.id.item_facebook_friend_tv_challenge);
        tvEnergyCost = itemView.findViewById(R.id.item_facebook_friend_tv_energy);
    }
}
