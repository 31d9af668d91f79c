/*
 * Looks up, in one pass, every view of the negotiation screen that the fragment later fills, so
 * callers read these package-visible fields instead of repeating findViewById. The constructor
 * must get the root of the inflated layout, and each field holds whatever findViewById returns for
 * its id. An id that is not under that root leaves its field null rather than failing here. The
 * holder keeps no other state and has no behaviour beyond these lookups.
 */
package com.fennenex.core.playertransaction.negotiation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.commons.ResizableHeightImageView;
import com.fennenex.core.R;
import com.fennenex.core.playertransaction.negotiation.customviews.PlayerTransactionPointsBarView;
import com.fennenex.view.PlayerView;

@SuppressWarnings("WeakerAccess")
class PlayerTransactionNegotiationFragmentViewHolder {
	TextView tvSectionTitle;
	TextView tvPlayerName;
	TextView tvTeamName;
	ImageView ivPlayerPosition;
	AppCompatTextView tvExchange;
	AppCompatTextView tvTimerDescription;
	TextView tvTimer;
	TextView tvExchangeTitle;
	AppCompatTextView tvAddRemove;
	TextView tvFlapText;
	RecyclerView recyclerView;
	ImageView ivLeftArrow;
	ImageView ivRightArrow;
	TextView tvExchangeCounter;
	PlayerTransactionPointsBarView pointsBarView;
	Group groupCurrencyInfo;
	AppCompatTextView tvMainHelp;
	TextView tvCoins;
	TextView tvCash;
	TextView tvInfo;
	ImageView ivInfo;
	ImageView ivSuperstar;
	ResizableHeightImageView ivShield;
	ViewPager gridViewPager;

	/**
	 * These fields mix ids from the screen layout with ids carrying the item_player_transaction
	 * prefix, so both layouts must be reachable from the view passed to the constructor.
	 */
	ImageView ivBackground;
	ImageView ivPlayerBackground;
	PlayerView playerView;
	TextView playerType;
	ImageView ivStar1;
	ImageView ivStar2;
	ImageView ivStar3;

	/**
	 * Plain View backgrounds that pair with the title, flap, add/remove and exchange labels. Each
	 * is looked up right after its label in the constructor.
	 */
	View vTitleBackground;
	View vFlapBackground;
	View vAddRemoteBackground;
	View vExchangeBackground;


	/**
	 * Lookups do not depend on each other, so their order can change freely. A view replaced in
	 * the layout with a different class fails at this assignment, when the typed field receives
	 * it.
	 */
	PlayerTransactionNegotiationFragmentViewHolder(View view) {
		// The section title takes its id from a header layout with a different prefix from the
		// rest, so renaming that header's ids breaks this lookup as well.
		tvSectionTitle = view.findViewById(R.id.cabecera_02_tv_seccion);
		vTitleBackground = view.findViewById(R.id.player_transaction_negotiation_v_title_background);
		tvPlayerName = view.findViewById(R.id.player_transaction_negotiation_tv_name);
		tvTeamName = view.findViewById(R.id.player_transaction_negotiation_tv_team_name);
		ivPlayerPosition = view.findViewById(R.id.item_player_transaction_iv_position);
		tvExchange = view.findViewById(R.id.item_player_transaction_tv_negotiate);
		vExchangeBackground = view.findViewById(R.id.item_player_transaction_v_negotiate_background);
		tvTimerDescription = view.findViewById(R.id.player_transaction_negotiation_aftv_timer_description);
		tvTimer = view.findViewById(R.id.player_transaction_negotiation_tv_timer);
		tvExchangeTitle = view.findViewById(R.id.player_transaction_negotiation_tv_exchange_title);
		tvAddRemove = view.findViewById(R.id.item_player_transaction_tv_add_remove);
		vAddRemoteBackground = view.findViewById(R.id.item_player_transaction_v_add_remove_background);
		tvFlapText = view.findViewById(R.id.player_transaction_negotiation_tv_flap_text);
		vFlapBackground = view.findViewById(R.id.player_transaction_negotiation_v_flap_background);
		recyclerView = view.findViewById(R.id.player_transaction_negotiation_rv_team);
		ivLeftArrow = view.findViewById(R.id.player_transaction_negotiation_iv_arrow_left);
		ivRightArrow = view.findViewById(R.id.player_transaction_negotiation_iv_arrow_right);
		tvExchangeCounter = view.findViewById(R.id.player_transaction_negotiation_tv_exchange_counter);
		pointsBarView = view.findViewById(R.id.player_transaction_negotiation_points_bar_view);
		groupCurrencyInfo = view.findViewById(R.id.player_transaction_negotiation_group_currency_info);
		tvMainHelp = view.findViewById(R.id.item_player_transaction_tv_name);
		tvCoins = view.findViewById(R.id.player_transaction_negotiation_tv_coins);
		tvCash = view.findViewById(R.id.player_transaction_negotiation_tv_cash);
		tvInfo = view.findViewById(R.id.player_transaction_negotiation_tv_info);
		ivInfo = view.findViewById(R.id.player_transaction_negotiation_iv_info);
		ivSuperstar = view.findViewById(R.id.item_player_transaction_iv_superstar);
		ivShield = view.findViewById(R.id.player_transaction_negotiation_iv_shield);
		gridViewPager = view.findViewById(R.id.player_transaction_negotiation_grid_viewpager);
		ivBackground = view.findViewById(R.id.player_transaction_main_iv_background);
		ivPlayerBackground = view.findViewById(R.id.item_player_transaction_iv_background);
		playerView = view.findViewById(R.id.item_player_transaction_player_view);
		playerType = view.findViewById(R.id.item_player_transaction_tv_player_type);
		ivStar1 = view.findViewById(R.id.item_player_transaction_iv_star_1);
		ivStar2 = view.findViewById(R.id.item_player_transaction_iv_star_2);
		ivStar3 = view.findViewById(R.id.item_player_transaction_iv_star_3);
	}
}
