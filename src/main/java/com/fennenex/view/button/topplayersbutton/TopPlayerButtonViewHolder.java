/*
 * Looks up the six child views of an inflated TopPlayerButton once by id and keeps them in
 * package-visible fields for the button's methods.
 */
package com.fennenex.view.button.topplayersbutton;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.R;

class TopPlayerButtonViewHolder
{
    ConstraintLayout clRoot;
    ImageView ivLeft;
    ImageView ivRight;
    AppCompatTextView tvTitle;
    AppCompatTextView tvSubtitle;
    AppCompatTextView tvNotif;

    /**
     * Must be built after the layout has been inflated into the button, since each lookup searches
     * the button's current children.
     */
    TopPlayerButtonViewHolder(TopPlayerButton view)
    {
        clRoot = view.findViewById(R.id.top_player_button_cl_root);
        ivLeft = view.findViewById(R.id.top_player_button_iv_left);
        ivRight = view.findViewById(R.id.top_player_button_iv_right);
        tvTitle = view.findViewById(R.id.top_player_button_tv_title);
        tvSubtitle = view.findViewById(R.id.top_player_button_tv_subtitle);
        tvNotif = view.findViewById(R.id.top_player_button_tv_notif);
    }
}
