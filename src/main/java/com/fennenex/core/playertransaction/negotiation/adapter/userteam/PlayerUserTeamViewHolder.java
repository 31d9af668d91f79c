/*
 * Binds one player cell, used both as a list row in the user-team list and as a cell in the grid
 * pager. fillDataInViews shows a player and reports clicks through the adapter callback.
 * setGridEmptyPlayer either shows the empty placeholder or a player, and reports taps and deletes
 * through GridCallback. Both paths go through fillBasicData, which resets the visibility of every
 * group and the dimming, so a recycled cell carries no state over from earlier binds.
 */
package com.fennenex.core.playertransaction.negotiation.adapter.userteam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.ColorUtils;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlayerUserTeamViewHolder extends AbstractUserTeamViewHolder {

	private ImageView ivBackground;

	/**
	 * Shown only when a grid cell has no player. It is always visible opposite playerGroup.
	 */
	private Group emptyGroup;

	private Group playerGroup;
		private AppCompatTextView tvPlayerName;
		private PlayerView playerView;
		private ImageView ivLevel;
		private ImageView ivPlayerBadge;
		private AppCompatTextView tvPlayerValue;

	private TextView tvEmptyTitle;
	private ImageView ivDelete;

	public PlayerUserTeamViewHolder(View view) {
		super(view);
		ivBackground = itemView.findViewById(R.id.item_top_players_negotiation_grid_iv_background);

		emptyGroup = itemView.findViewById(R.id.item_top_players_negotiation_empty_group);

		playerGroup = itemView.findViewById(R.id.item_top_players_negotiation_player_group);
			tvPlayerName = itemView.findViewById(R.id.item_top_players_negotiation_grid_player_name);
			playerView = itemView.findViewById(R.id.item_top_players_negotiation_grid_pv);
			ivLevel = itemView.findViewById(R.id.item_top_players_negotiation_grid_iv_level);
			tvEmptyTitle = itemView.findViewById(R.id.item_top_players_negotiation_grid_tv_choose_player);
			ivDelete = itemView.findViewById(R.id.item_top_players_negotiation_grid_iv_delete);
			tvPlayerValue = itemView.findViewById(R.id.item_top_players_negotiation_grid_tv_player_value);
			ivPlayerBadge = itemView.findViewById(R.id.item_top_players_negotiation_grid_iv_player_badge);
	}

	@Override
	public void fillDataInViews(ExchangeDataItem exchangeDataItem, UserTeamAdapter.Callback callback) {
		// The adapter routes only non-zero view types here, so the item must be a
		// PlayerExchangeDataItem or the cast throws.
		PlayerExchangeDataItem playerExchangeDataItem = (PlayerExchangeDataItem) exchangeDataItem;

		fillBasicData(playerExchangeDataItem);

		ivBackground.setOnClickListener(view -> {
			callback.onExchangeDataItemButtonClick(exchangeDataItem);
		});
	}

	private void fillBasicData(PlayerExchangeDataItem playerExchangeDataItem) {
		// Visibility is set on every call, because a grid cell may previously have been shown
		// empty or with the delete icon.
		emptyGroup.setVisibility(View.GONE);
		playerGroup.setVisibility(View.VISIBLE);
		ivDelete.setVisibility(View.GONE);

		tvPlayerName.setText(playerExchangeDataItem.getPlayer().getNickname());
		// The name background uses the position colour at partial alpha (see getPositionColor).
		tvPlayerName.setBackgroundColor(getPositionColor(playerExchangeDataItem.getPlayer().getPositionType()));

		playerView.drawPlayer(playerExchangeDataItem.getPlayer());

		ImageDownloaderProvider.get().setShieldImage(
			Config.cdn.getUrl(Functions.getTeamImgName(playerExchangeDataItem.getPlayer().getRealTeamId())),
			ivPlayerBadge
		);

		tvPlayerValue.setText(Functions.formatNumber(playerExchangeDataItem.getPlayer().getPlayerValue()));

		// A busy player is dimmed and ivLevel shows a status icon instead of the level. Otherwise
		// the cell is undimmed and ivLevel shows the level image.
		if(playerExchangeDataItem.isBusy()) {
			disablePlayer();
			loadStatusImage(playerExchangeDataItem);
		}
		else {
			enablePlayer();
			// For example, level 3 builds "icon_level3.png", which is resolved against the CDN.
			String levelName = "icon_level" + playerExchangeDataItem.getPlayer().getLevel() + ".png";
			String levelUrl = Config.cdn.getUrl(levelName);
			ImageDownloaderProvider.get().setImageCacheTagged(levelUrl, ivLevel);
		}
	}

	private void loadStatusImage(PlayerExchangeDataItem playerExchangeDataItem) {
		// WORKING, IMPROVING and SELLING each map to their own drawable. Any other status shows
		// the ball icon only when the player is called up.
		StatusType statusType = StatusType.getStatysType(playerExchangeDataItem.getStatus());
		int resId;

		switch(statusType) {
			case WORKING: resId = R.drawable.improve_player_state_working; break;
			case IMPROVING: resId = R.drawable.improve_player_state_improving; break;
			case SELLING: resId = R.drawable.improve_player_state_sale; break;
			default:
				resId = playerExchangeDataItem.getPlayer().isCalledUp() ? R.drawable.improve_player_state_playing_icon_ball : -1;
				break;
		}

		String url = String.format("drawable://%s", resId);
		ImageLoader.getInstance().displayImage(url, ivLevel);
	}

	/**
	 * Undoes every change that disablePlayer makes, including the scale, which matters for
	 * recycled cells.
	 */
	private void enablePlayer() {
		playerView.setAlpha(1.0f);
		ivLevel.setAlpha(1.0f);
		ivLevel.setScaleX(1.0f);
		ivLevel.setScaleY(1.0f);
		tvPlayerName.setAlpha(1.0f);
	}

	private void disablePlayer() {
		playerView.setAlpha(0.3f);
		ivLevel.setAlpha(0.85f);
		tvPlayerName.setAlpha(0.7f);
		ivLevel.setScaleX(0.75f);
		ivLevel.setScaleY(0.75f);
	}

	/**
	 * With a null item, the cell shows the choose-player placeholder. Otherwise it shows the
	 * player, and when isBusy is true the cell is dimmed, the level icon is hidden and the delete
	 * icon is shown. Both listeners are set in every case, so a tap on an empty cell reports null.
	 */
	public void setGridEmptyPlayer(boolean isBusy, PlayerExchangeDataItem playerExchangeDataItem, int position, GridCallback gridCallback) {
		if(playerExchangeDataItem == null) {
			emptyGroup.setVisibility(View.VISIBLE);
			playerGroup.setVisibility(View.GONE);
			ivDelete.setVisibility(View.GONE);

			tvEmptyTitle.setText(Lang.get("top_players", "choose_player"));
		}
		else {
			fillBasicData(playerExchangeDataItem);

			if(isBusy) {
				disablePlayer();
				// Applied after fillBasicData, so it overrides whatever level or status icon that
				// method loaded.
				ivLevel.setAlpha(0.0f);

				ivDelete.setVisibility(View.VISIBLE);
			}
			else {
				ivDelete.setVisibility(View.GONE);
			}
		}

		ivBackground.setOnClickListener(view -> {
			gridCallback.onGridButtonClick(playerExchangeDataItem);
		});

		ivDelete.setOnClickListener(view -> {
			gridCallback.onGridDeleteButtonClick(playerExchangeDataItem, position);
		});
	}

	private int getPositionColor(PositionType positionType) {
		int color = Functions.getPosColor(positionType);
		// 191 of 255 is about 75% opacity.
		return ColorUtils.setAlphaComponent(color, 191);
	}

	/**
	 * Implemented by whoever fills grid cells. The position passed back is the one handed to
	 * setGridEmptyPlayer.
	 */
	public interface GridCallback {
		void onGridButtonClick(PlayerExchangeDataItem playerExchangeDataItem);
		void onGridDeleteButtonClick(PlayerExchangeDataItem playerExchangeDataItem, int position);
	}
}
