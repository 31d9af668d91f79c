/*
 * Binds one NarrationMessage into a narration row. It fills in the texts, places the shield strip
 * and player on the left for home messages or on the right for away messages, and styles goal rows
 * differently. Because RecyclerView reuses holders, each branch sets the same properties its other
 * branch changes. This stops colours, typeface, border visibility, player visibility and
 * constraints from a previous binding from leaking into the next one.
 */
package com.fennenex.core.livematch.adapter.lmlive.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.R;
import com.fennenex.core.livematch.model.NarrationMessage;
import com.fennenex.core.livematch.model.NarrationMessageType;
import com.fennenex.view.PlayerView;

class LMLiveAdapterMessageViewHolder extends LMLiveAdapterBaseItemViewHolder {
    View vShieldBackground;
    View vBackground;
    TextView tvMessage;
    PlayerView playerView;
    ImageView ivShield;
    View vBorder;
    TextView tvTeamName;
    TextView tvUsername;

    LMLiveAdapterMessageViewHolder(View itemView) {
        super(itemView);
        vShieldBackground = itemView.findViewById(R.id.lmlive_narration_item_v_shield_background);
        vBackground = itemView.findViewById(R.id.lmlive_narration_item_v_background);
        tvMessage = itemView.findViewById(R.id.lmlive_narration_item_tv_message);
        playerView = itemView.findViewById(R.id.lmlive_narration_item_player_view);
        vBorder = itemView.findViewById(R.id.lmlive_narration_item_v_border);
        tvTeamName = itemView.findViewById(R.id.lmlive_narration_item_team_name);
        tvUsername = itemView.findViewById(R.id.lmlive_narration_item_username);

    }

    /**
     * Runs on every bind. It relies on the message's getters for the text, the colours, the side
     * and the footballer.
     */
    @Override
    void setDataInViews(NarrationMessage narrationMessage) {
        tvMessage.setText(narrationMessage.getMessage());

        tvTeamName.setText(narrationMessage.getUserTeamName());
        tvUsername.setText(narrationMessage.getUsername());

        // This colour is the default for every row. For goal rows it is overwritten further down
        // with the side's colour, so this call must come before the goal branch.
        vBackground.setBackgroundColor(narrationMessage.getBackgroundColor());

        // The side decides both the layout mirroring and the shield strip colour. Home rows use
        // #004F96 and away rows use #ED1C24, and the goal branch reuses these two values.
        if (narrationMessage.isHome()) {
            changeLayoutToLeft();
            vShieldBackground.setBackgroundColor(Color.parseColor("#004F96"));
        } else {
            changeLayoutToRight();
            vShieldBackground.setBackgroundColor(Color.parseColor("#ED1C24"));
        }

        // Goal rows get white bold text, a visible border and a background in the side's colour.
        // The else branch resets all three for recycled rows.
        if (NarrationMessageType.GOAL == narrationMessage.getType()) {
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setTypeface(Typeface.DEFAULT_BOLD);
            vBorder.setVisibility(View.VISIBLE);

            if (narrationMessage.isHome()){
                vBackground.setBackgroundColor(Color.parseColor("#004F96"));
            } else {
                vBackground.setBackgroundColor(Color.parseColor("#ED1C24"));
            }
        } else {
            // These are opaque ARGB values, with one for home rows and another for away rows.
            tvMessage.setTextColor(narrationMessage.isHome()? 0xFF34393A: 0xFF656668);
            tvMessage.setTypeface(Typeface.DEFAULT);
            vBorder.setVisibility(View.GONE);
        }

        // When there is no footballer the player view is GONE. drawPlayer is called only when
        // there is one, and it also receives the message's franchise ID.
        if (narrationMessage.getFootballer() != null) {
            playerView.setVisibility(View.VISIBLE);
            playerView.drawPlayer(narrationMessage.getFootballer(), true, narrationMessage.getFranchiseId());
        } else {
            playerView.setVisibility(View.GONE);
        }

        // Forces the whole row to redraw and lay out again after the constraint, colour and
        // visibility changes made above.
        itemView.invalidate();
        itemView.requestLayout();
    }

    /**
     * Mirrors the row for home messages. The shield is pinned to the parent's left, the background
     * runs from the shield's right edge to the parent's right, the player sits right of the
     * shield, and the message runs from the player to the parent's right with start gravity. Each
     * opposite constraint is set to UNSET, so anchors left by changeLayoutToRight on a recycled
     * row cannot pull the view back.
     */
    private void changeLayoutToLeft() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vShieldBackground.getLayoutParams();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        vShieldBackground.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) vBackground.getLayoutParams();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.leftToRight = vShieldBackground.getId();
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
        vBackground.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) tvMessage.getLayoutParams();
        layoutParams.leftToRight = playerView.getId();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
        tvMessage.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.leftToRight = vShieldBackground.getId();
        layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
        playerView.setLayoutParams(layoutParams);

        tvMessage.setGravity(Gravity.START);
    }

    /**
     * The right-side mirror of changeLayoutToLeft, for away messages. The shield is pinned to the
     * parent's right, the background runs from the parent's left to the shield's left edge, and
     * the player sits left of the shield. The message runs from the parent's left to the player
     * with end gravity, and the constraints used by the left layout are set to UNSET.
     */
    private void changeLayoutToRight() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vShieldBackground.getLayoutParams();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        vShieldBackground.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) vBackground.getLayoutParams();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToLeft = vShieldBackground.getId();
        vBackground.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) tvMessage.getLayoutParams();
        layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToLeft = playerView.getId();
        tvMessage.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToLeft = vShieldBackground.getId();
        playerView.setLayoutParams(layoutParams);

        tvMessage.setGravity(Gravity.END);
    }
}
