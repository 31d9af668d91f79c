/*
 * Row holder for the top-players list. A static helper builds a background drawable name from the
 * player's superstar level, legend flag and negotiating state and resolves it by reflection; the
 * row uses the non-negotiating variant and draws the player with playerView instead of
 * ivTopPlayer.
 */
package com.fennenex.core.topplayers.main.adapter;

import android.view.View;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;

import java.lang.reflect.Field;

public class TopPlayersMainAdapterViewHolder extends PlayerTransactionMainAdapterViewHolder {

    public static int obtainTopPlayersBackgroundResId(PlayerTransaction playerTransaction, boolean negotiating) {
        String negotiatingPrefix = negotiating ? "negociar_" : "";
        int superstar = playerTransaction.getSuperstar();
        boolean isLegend = playerTransaction.isLegend();

        // Levels 0 to 3 keep their number, e.g. superstar 2, legend, negotiating gives
        // "negociar_top_legend_box_level2"; any other level falls back to "top_player_box_level0"
        // whatever the legend flag.
        String topPlayerImageResourceName = superstar == 0 || superstar == 1 || superstar == 2 || superstar == 3 ?
                String.format("%stop_%s_box_level%s", negotiatingPrefix, isLegend ? "legend" : "player", superstar) :
                String.format("%stop_player_box_level0", negotiatingPrefix);

        try {
            // Looks up the named static field on R.drawable; an unknown name throws, the error is
            // printed, and 0 is returned.
            Field fld = R.drawable.class.getField(topPlayerImageResourceName);
            return fld.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    TopPlayersMainAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int obtainBackgroundResId() {
        return obtainTopPlayersBackgroundResId(this.playerTransaction, false);
    }

    @Override
    protected void loadPlayer() {
        ivTopPlayer.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        playerView.drawPlayer(playerTransaction, false);
    }
}
