/*
 * Looks up the views of the negotiation confirmation layout once, in the constructor. It keeps
 * them in package-private fields that the confirmation fragment reads to set texts, colors, images
 * and click listeners. A field stays null if its id is not found in the inflated view, since
 * findViewById returns null then.
 */
package com.fennenex.core.playertransaction.confirmation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.view.PlayerView;

class PlayerTransactionConfirmationFragmentViewHolder {

    /**
     * ivClose gets the close click listener. ivBackground only gets a background color.
     */
    ImageView ivClose, ivBackground;
    /**
     * The fragment sets the player's name here, while playerView draws the player card.
     */
    TextView tvPlayerName;
    PlayerView playerView;
    TextView tvTitle;
    /**
     * ivShield gets its image from a URL through ImageLoader. ivAgent gets a drawable resolved
     * from the agent's image name.
     */
    ImageView ivShield, ivAgent;
    ImageView ivPlayersView;
    TextView tvPlayersAmount, tvPlayersText;
    ImageView ivCashView;
    TextView tvCashAmount, tvCashText;
    ImageView ivCoinsView;
    TextView tvCoinsAmount, tvCoinsText;
    /**
     * The fragment sets both the labels and the click listeners of these two buttons.
     */
    TextViewPulsado tvpCancel, tvpConfirm;
    ImageView ivHeaderRight;
    /**
     * These views only receive background colors from the fragment.
     */
    View vHeader, vCoinsSeparator;
    View vConfirmBackground;

    /**
     * findViewById infers each field's view type from the assignment. If the layout holds a
     * different type under an id, a ClassCastException is thrown here.
     */
    PlayerTransactionConfirmationFragmentViewHolder(View view) {
        ivClose = view.findViewById(R.id.negotiation_confirmation_iv_close);
        ivBackground = view.findViewById(R.id.negotiation_confirmation_iv_background_base);
        tvPlayerName = view.findViewById(R.id.negotiation_confirmation_tv_player_name);
        playerView = view.findViewById(R.id.negotiation_confirmation_player_card);
        tvTitle = view.findViewById(R.id.negotiation_confirmation_tv_title);
        ivShield = view.findViewById(R.id.negotiation_confirmation_iv_shield);
        ivAgent = view.findViewById(R.id.negotiation_confirmation_iv_agent);
        ivPlayersView = view.findViewById(R.id.negotiation_confirmation_iv_players_currency_type);
        tvPlayersAmount = view.findViewById(R.id.negotiation_confirmation_tv_players_amount);
        tvPlayersText = view.findViewById(R.id.negotiation_confirmation_tv_players_text);
        ivCashView = view.findViewById(R.id.negotiation_confirmation_iv_cash_currency_type);
        tvCashAmount = view.findViewById(R.id.negotiation_confirmation_tv_cash_amount);
        tvCashText = view.findViewById(R.id.negotiation_confirmation_tv_cash_text);
        ivCoinsView = view.findViewById(R.id.negotiation_confirmation_iv_coins_currency_type);
        tvCoinsAmount = view.findViewById(R.id.negotiation_confirmation_tv_coins_amount);
        tvCoinsText = view.findViewById(R.id.negotiation_confirmation_tv_coins_text);
        // Both button ids and the confirm background id end in _2. These are the views the
        // fragment wires to the presenter.
        tvpCancel = view.findViewById(R.id.negotiation_confirmation_tvp_cancel_2);
        tvpConfirm = view.findViewById(R.id.negotiation_confirmation_tvp_confirm_2);
        ivHeaderRight = view.findViewById(R.id.negotiation_confirmation_iv_header_right);
        vHeader = view.findViewById(R.id.negotiation_confirmation_v_header);
        vCoinsSeparator = view.findViewById(R.id.negotiation_confirmation_v_coins_separator);
        vConfirmBackground = view.findViewById(R.id.negotiation_confirmation_v_confirm_2_background);
    }
}
