/*
 * Fills one row of the player transaction list from a PlayerTransaction and keeps its countdown
 * current. fillDataInViews stores the item and sets the background and type label, with legend
 * items overriding both. It then sets the stars, name, value, position, superstar image, negotiate
 * button and countdown, and routes taps to the adapter's Callback. Subclasses supply the normal
 * background and draw the player in loadPlayer. PlayerTransactionRecyclerView reads the stored
 * item back each second through redrawCountdown and getPlayerTransaction.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.lang.reflect.Field;

public abstract class PlayerTransactionMainAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Opaque ARGB colors for the negotiate button background, chosen by isNegotiating.
     */
    private static final int NEGOTIATING_COLOR = 0xff2e9854;
    private static final int NOT_NEGOTIATING_COLOR = 0xff2f2f2f;

    protected ImageView ivBackground;
    protected ImageView ivPosition;
    protected ImageView ivTopPlayer;
    protected ImageView ivShield;
    protected AppCompatTextView tvName;
    protected TextView tvCountdown;

    protected TextView tvNegotiateCost;
    protected ImageView ivNegotiateCostCoin;
    protected AppCompatTextView tvNegotiate;
    protected View vNegotiateBackground;

    protected ImageView ivCountdownClock;
    protected View vNegotiate;
    protected PlayerView playerView;
    protected Group groupOptin;
    protected DraftWatchVideoViewHolder draftWatchVideoViewHolder;

    protected AppCompatTextView tvPlayerValue;

    /**
     * Set on every bind and read by the per-second refresh; it is null until the first bind.
     */
    protected PlayerTransaction playerTransaction;

    protected ImageView ivSuperstar;
    protected ImageView ivStar1;


    protected ImageView ivStar2;

    protected ImageView ivStar3;
    protected TextView playerType;
    /**
     * Captured once from the layout so that non-legend rows can restore it after a recycled view
     * showed the legend label.
     */
    private final CharSequence defaultPlayerTypeText;

    public PlayerTransactionMainAdapterViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.item_top_players_tv_name);
        ivPosition = itemView.findViewById(R.id.item_top_players_iv_position);
        tvNegotiate = itemView.findViewById(R.id.item_top_players_tv_negotiate);
        tvNegotiateCost = itemView.findViewById(R.id.item_top_players_tv_negotiate_cost);
        ivNegotiateCostCoin = itemView.findViewById(R.id.item_top_player_iv_negotiate_cost_coin);
        vNegotiateBackground = itemView.findViewById(R.id.item_top_players_v_negotiate_background);
        tvCountdown = itemView.findViewById(R.id.item_top_players_tv_clock);
        vNegotiate = itemView.findViewById(R.id.item_top_players_v_negotiate);
        ivTopPlayer = itemView.findViewById(R.id.item_top_players_iv_topdraft);
        ivShield = itemView.findViewById(R.id.item_top_players_iv_shield);
        ivBackground = itemView.findViewById(R.id.item_top_players_iv_background);
        ivCountdownClock = itemView.findViewById(R.id.item_top_players_iv_clock);
        playerView = itemView.findViewById(R.id.item_top_players_player_view);
        groupOptin = itemView.findViewById(R.id.draft_watch_video_group);
        tvPlayerValue = itemView.findViewById(R.id.item_top_players_tv_player_value);
        ivSuperstar = itemView.findViewById(R.id.item_top_players_iv_superstar);

        // Hidden when the holder is created, so a row shows no watch-video opt-in unless a
        // subclass makes the group visible.
        groupOptin.setVisibility(View.GONE);
        draftWatchVideoViewHolder = new DraftWatchVideoViewHolder(itemView.findViewById(R.id.item_top_players_draft_watch_video));

        ivStar1 = itemView.findViewById(R.id.item_top_players_iv_star_1);
        ivStar2 = itemView.findViewById(R.id.item_top_players_iv_star_2);
        ivStar3 = itemView.findViewById(R.id.item_top_players_iv_star_3);
        playerType = itemView.findViewById(R.id.item_top_players_tv_player_type);
        defaultPlayerTypeText = playerType.getText();

    }

    /**
     * Returns the drawable id used as the background of non-legend rows.
     */
    protected abstract int obtainBackgroundResId();

    @DrawableRes
    public static int obtainSuperstarImage(int superstarNum) {
        String fieldName = null;
        switch (superstarNum) {
            case 1:
            case 2:
            case 3:
                fieldName = String.format("icon_superstar_%s", superstarNum);
                break;
        }
        if (fieldName != null) {
            try {
                Field field = R.drawable.class.getField(fieldName);
                return field.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public void fillDataInViews(PlayerTransaction playerTransaction, PlayerTransactionMainAdapter.Callback callback) {
        this.playerTransaction = playerTransaction;
        //Legend Player Transactions overrides
        if (playerTransaction.isLegend()) {
            ivBackground.setImageResource(R.drawable.top_player_container_violet);
            playerType.setText("TOP LEGEND");
        } else {
            ivBackground.setImageResource(obtainBackgroundResId());
            playerType.setText(defaultPlayerTypeText);
        }

        int playerSuperstar = playerTransaction.getSuperstar();
        // Shows as many of the three stars as the superstar level. For example, level 2 shows
        // stars 1 and 2 and hides star 3.
        switch (playerSuperstar) {
            case 0:
                ivStar1.setVisibility(View.GONE);
                ivStar2.setVisibility(View.GONE);
                ivStar3.setVisibility(View.GONE);
                break;
            case 1:
                ivStar1.setVisibility(View.VISIBLE);
                ivStar2.setVisibility(View.GONE);
                ivStar3.setVisibility(View.GONE);
                break;
            case 2:
                ivStar1.setVisibility(View.VISIBLE);
                ivStar2.setVisibility(View.VISIBLE);
                ivStar3.setVisibility(View.GONE);
                break;
            case 3:
                ivStar1.setVisibility(View.VISIBLE);
                ivStar2.setVisibility(View.VISIBLE);
                ivStar3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        tvName.setText(playerTransaction.getName());
        tvPlayerValue.setText(Functions.formatNumber(playerTransaction.getPlayerValue()));
        ivPosition.setImageResource(Functions.getIdImgPosJugadorRectangle(playerTransaction.getPositionType()));

        loadSuperstarImage();

        // The button state and first countdown text are set while binding, so the row is correct
        // before the next timer tick.
        loadNegotiateButton(playerTransaction);
        setTimeText(playerTransaction.getNegotiationCountdown());

        // The listeners capture this bind's item, so a recycled row reports the item it now shows.
        vNegotiate.setOnClickListener(v -> callback.onPlayerTransactionNegotiateButtonClick(playerTransaction));

        loadPlayer();

        // Builds the shield image name from the real team id and resolves it to a CDN URL before
        // loading it into ivShield.
        String shieldName = Config.cdn.getUrl(Functions.getTeamImgName(playerTransaction.getRealTeamId()));
        ImageDownloaderProvider.get().setImageCacheTagged(shieldName, ivShield);

        ivTopPlayer.setOnClickListener(v -> callback.onPlayerTransactionProfileButtonClick(playerTransaction));
        playerView.setOnClickListener(v -> callback.onPlayerTransactionProfileButtonClick(playerTransaction));
    }

    private void loadSuperstarImage() {
        int superstar = playerTransaction.getSuperstar();
        @DrawableRes int superstarImageResId = obtainSuperstarImage(superstar);
        ivSuperstar.setImageResource(superstarImageResId);
    }

    /**
     * While negotiating, the cost and coin are hidden and the background takes the negotiating
     * color; otherwise both are shown. A cost of 0 or less shows the localized free text, and a
     * cost such as 1500 shows formatNumber(1500).
     */
    private void loadNegotiateButton(PlayerTransaction playerTransaction) {
        if (playerTransaction.isNegotiating()) {
            tvNegotiateCost.setVisibility(View.GONE);
            ivNegotiateCostCoin.setVisibility(View.GONE);
            vNegotiateBackground.setBackgroundColor(NEGOTIATING_COLOR);
        } else {
            tvNegotiateCost.setVisibility(View.VISIBLE);
            ivNegotiateCostCoin.setVisibility(View.VISIBLE);
            vNegotiateBackground.setBackgroundColor(NOT_NEGOTIATING_COLOR);
        }

        tvNegotiate.setText(Lang.get("contracts", "negotiate"));
        String nCost = playerTransaction.getNegotiationCost() > 0 ? Functions.formatNumber(playerTransaction.getNegotiationCost())
                : Lang.get("comun", "gratis");
        tvNegotiateCost.setText(nCost);
    }

    /**
     * Called by the recycler view on each tick. It does nothing for a holder that has never been
     * bound.
     */
    void redrawCountdown() {
        if (playerTransaction == null) return;
        setTimeText(playerTransaction.getNegotiationCountdown());
    }

    PlayerTransaction getPlayerTransaction() {
        return playerTransaction;
    }

    /**
     * Above 30 seconds, Functions formats the time; for example, 45 is formatted as a duration.
     * From 1 to 30 the row shows the fixed text < 30. At 0 or below the text is left unchanged,
     * and the recycler view treats that item as expired.
     */
    private void setTimeText(long seconds) {
        if (seconds > 30) tvCountdown.setText(Functions.getFormattedTextFromSecs(seconds, true, false));
        else if (seconds > 0) tvCountdown.setText("< 30");
    }

    /**
     * Subclasses draw the player into playerView. This runs during each bind, after the countdown
     * has been set.
     */
    protected abstract void loadPlayer();
}
