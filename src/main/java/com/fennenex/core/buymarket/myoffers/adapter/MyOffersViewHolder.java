/*
 * Holds the views of one row in the user's offers list, each looked up once in the constructor, so
 * binding a row needs no further findViewById calls. The fields are package-private, so classes in
 * the adapter package set them directly.
 */
package com.fennenex.core.buymarket.myoffers.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.view.PlayerView;

/**
 * One of the user's offers: the player, the offer, and its state (countdown, won or lost) with
 * the button that collects it.
 */
public class MyOffersViewHolder extends RecyclerView.ViewHolder {
    TextView tvPlayerName;
    ImageView ivPosition;
    PlayerView playerView;
    ImageView ivTeamShield;
    TextView tvPlayerValue;
    ImageView ivLevel;
    TextView tvYourOffer;
    TextView tvYourOfferValue;
    ImageView ivChrono;
    TextView tvTitle;
    /**
     * Typed as a plain View, so only the View API is available on the title container through this
     * field; the same holds for rlMainContainer.
     */
    View rlTitleContainer;
    /**
     * A TextView that serves as the action button; whoever binds the row sets its text and its
     * click listener.
     */
    TextView btAction;
    TextView tvAuctions;
    View rlMainContainer;

    public MyOffersViewHolder(View view) {
        super(view);
        tvPlayerName = view.findViewById(R.id.myoffers_item_tv_name);
        ivPosition = view.findViewById(R.id.myoffers_item_iv_position);
        playerView = view.findViewById(R.id.myoffers_item_pv);
        ivTeamShield = view.findViewById(R.id.myoffers_item_iv_shield);
        tvPlayerValue = view.findViewById(R.id.myoffers_item_tv_player_value);
        ivLevel = view.findViewById(R.id.myoffers_item_iv_level);
        tvYourOffer = view.findViewById(R.id.myoffers_item_tv_your_offer);
        tvYourOfferValue = view.findViewById(R.id.myoffers_item_tv_your_offer_value);
        ivChrono = view.findViewById(R.id.myoffers_item_iv_chrono);
        tvTitle = view.findViewById(R.id.myoffers_item_tv_title);
        rlTitleContainer = view.findViewById(R.id.myoffers_item_rl_title);
        btAction = view.findViewById(R.id.myoffers_item_bt_action);
        tvAuctions = view.findViewById(R.id.myoffers_item_tv_auctions);
        rlMainContainer = view.findViewById(R.id.myoffers_item_rl_main);
    }
}
