/*
 * Binds free-coin offer rows from a FreeCoinsItemEntity list that updateItems replaces. getView
 * inflates or reuses a row and caches its child views in a ViewHolder tag. It then resets the
 * state that only some loaders change and calls the loader for the entity's type. The Facebook,
 * mail and FTB loaders read coin counts and validation flags from the UserConnectionInfo taken
 * once in the constructor. The video loader consults the ad capping manager. Taps go to the
 * Callback, which is checked for null at tap time.
 */
package com.fennenex.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeCoinsItemEntity;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserConnectionInfo;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.AnonymousConnectionInfo;
import com.fennenex.data.user.model.FtbAccountConnectionInfo;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the free-coins list. VIDEOS, SUPERSONIC, FTB, MAIL, FACEBOOK and TAPJOY each have a
 * loader; other types get only the shared reset of opacity, image state and video views.
 */
public class FreeCoinsAdapter extends BaseAdapter {
	/**
	 * The Facebook, mail and FTB rows all report through onConnectItemClick, so the receiver
	 * cannot tell from the call which account row was tapped.
	 */
	public interface Callback {
		void onVideosItemClick();

		void onSupersonicItemClick();

		void onConnectItemClick();

		void onTapjoyFreeCoinsItemClick();
	}

	private List<FreeCoinsItemEntity> freeCoins;
	/**
	 * Set in the constructor from the current user and kept; every bind reads coin counts and
	 * validation flags from this same object.
	 */
	private UserConnectionInfo userConnectionInfo;
	private Callback callback;

	public FreeCoinsAdapter(Callback callback) {
		freeCoins = new ArrayList<>();
		this.callback = callback;
		// Needs a current user at construction, because getConnectionInfo is called on the result
		// of getUser directly.
		this.userConnectionInfo = UserManager.getInstance().getUser().getConnectionInfo();
	}

	@Override
	public int getCount() {
		return freeCoins.size();
	}

	@Override
	public FreeCoinsItemEntity getItem(int position) {
		return freeCoins.get(position);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FreeCoinsItemEntity entity = freeCoins.get(i);
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_escudos_gratis, viewGroup, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// These resets run before every loader because rows are recycled. Without them, a row last
		// bound as a video would stay dimmed and disabled and keep showing the video logo and ad
		// notice. The Tapjoy and Supersonic loaders change none of these and rely on this reset.
		viewHolder.view.setAlpha(1f);
		viewHolder.ivImage.setEnabled(true);
		viewHolder.ivVideoLogo.setVisibility(View.GONE);
		viewHolder.tvNoticeAd.setVisibility(View.GONE);

		switch (entity.getType()) {
			case VIDEOS:
				loadVideosView(viewHolder, entity);
				break;
			case SUPERSONIC:
				loadSupersonicOfferWall(viewHolder, entity);
				break;
			case FTB:
				loadFTBView(viewHolder, entity);
				break;
			case MAIL:
				loadMailView(viewHolder, entity);
				break;
			case FACEBOOK:
				loadFacebookView(viewHolder, entity);
				break;
			case TAPJOY:
				loadTapjoyView(viewHolder, entity);
				break;
		}
		return view;
	}

	private void loadTapjoyView(ViewHolder viewHolder, FreeCoinsItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_tapjoy.png"), viewHolder.ivImage);
		viewHolder.tvTitle.setText("");
		viewHolder.tvText.setVisibility(View.GONE);

		if (entity.isPromotion()) {
			viewHolder.ivPromotion.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPromotion.setVisibility(View.GONE);
		}

		// Unlike the account rows, this listener has no enable check; the row's opacity and
		// enabled state come from the reset in getView.
		viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback == null) return;
				callback.onTapjoyFreeCoinsItemClick();
			}
		});
	}

	private void loadFacebookView(ViewHolder viewHolder, FreeCoinsItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_facebook.png"), viewHolder.ivImage);
		viewHolder.tvTitle.setText("");
		viewHolder.tvText.setText(Functions.formatNumber(userConnectionInfo.getFacebookConnectionInfo().getCoins()));

		if (entity.isPromotion()) {
			viewHolder.ivPromotion.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPromotion.setVisibility(View.GONE);
		}

		// The row is enabled only when the Facebook coin count is positive; at 0 it is dimmed to a
		// quarter opacity and the count is hidden. The listener captures this flag, so taps follow
		// the state from this bind until the row is bound again.
		final boolean isEnable = userConnectionInfo.getFacebookConnectionInfo().getCoins() > 0;
		if (isEnable) {
			viewHolder.view.setAlpha(1);
			viewHolder.tvText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.view.setAlpha(.25f);
			viewHolder.tvText.setVisibility(View.GONE);
		}

		viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback == null || !isEnable) return;
				callback.onConnectItemClick();
			}
		});
	}

	private void loadMailView(ViewHolder viewHolder, FreeCoinsItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_mail.png"), viewHolder.ivImage);
		viewHolder.tvTitle.setText(Lang.get("mi_cuenta", "email"));
		viewHolder.tvText.setText(Functions.formatNumber(userConnectionInfo.getAnonymousConnectionInfo().getCoins()));

		if (entity.isPromotion()) {
			viewHolder.ivPromotion.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPromotion.setVisibility(View.GONE);
		}

		AnonymousConnectionInfo anonymousConnectionInfo = userConnectionInfo.getAnonymousConnectionInfo();
		// For example, coins 50 with validated 0 enables the row. Coins 50 with validated 1, or
		// coins 0 with any flag, dims the row to 0.25, hides the count and makes taps return
		// early.
		final boolean isEnable = anonymousConnectionInfo.getCoins() > 0 && anonymousConnectionInfo.getValidated() != 1;

		if (isEnable) {
			viewHolder.tvText.setVisibility(View.VISIBLE);
			viewHolder.view.setAlpha(1);
		} else {
			viewHolder.tvText.setVisibility(View.GONE);
			viewHolder.view.setAlpha(.25f);
		}

		viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback == null || !isEnable) return;
				callback.onConnectItemClick();
			}
		});
	}

	private void loadFTBView(ViewHolder viewHolder, FreeCoinsItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_ftbaccount.png"), viewHolder.ivImage);
		viewHolder.tvTitle.setText("");
		viewHolder.tvText.setText(Functions.formatNumber(userConnectionInfo.getFtbAccountConnectionInfo().getCoins()));

		if (entity.isPromotion()) {
			viewHolder.ivPromotion.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPromotion.setVisibility(View.GONE);
		}

		FtbAccountConnectionInfo ftbAccountConnectionInfo = userConnectionInfo.getFtbAccountConnectionInfo();
		// Applies the same rule as the mail row to the FTB account's coins and validated flag.
		final boolean isEnable = ftbAccountConnectionInfo.getCoins() > 0 && ftbAccountConnectionInfo.getValidated() != 1;
		if (isEnable) {
			viewHolder.view.setAlpha(1);
			viewHolder.tvText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.view.setAlpha(.25f);
			viewHolder.tvText.setVisibility(View.GONE);
		}

		viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback == null || !isEnable) return;
				callback.onConnectItemClick();
			}
		});
	}

	private void loadSupersonicOfferWall(ViewHolder viewHolder, FreeCoinsItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_supersonic.png"), viewHolder.ivImage);
		viewHolder.tvTitle.setText("");
		viewHolder.tvText.setVisibility(View.GONE);

		if (entity.isPromotion()) {
			viewHolder.ivPromotion.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPromotion.setVisibility(View.GONE);
		}

		viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback == null) return;
				callback.onSupersonicItemClick();
			}
		});
	}

	private void loadVideosView(ViewHolder viewHolder, FreeCoinsItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_coins_video.png"), viewHolder.ivImage);
		viewHolder.tvTitle.setText(Lang.get("shieldcash", "ver_video"));
		viewHolder.tvText.setVisibility(View.GONE);

		if (entity.isPromotion()) {
			viewHolder.ivPromotion.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPromotion.setVisibility(View.GONE);
		}

		viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback == null) return;
				callback.onVideosItemClick();
			}
		});

		// Among these loaders, only the video row shows the video logo, tinted black, and the ad
		// notice text; getView hides both before each bind.
		viewHolder.ivVideoLogo.setVisibility(View.VISIBLE);
		viewHolder.ivVideoLogo.setColorFilter(Color.BLACK);
		viewHolder.tvNoticeAd.setText(Lang.get("video_reward", "notice_of_ad"));
		viewHolder.tvNoticeAd.setVisibility(View.VISIBLE);

		// When capping says no video should show at FREE_COINS, the image is disabled, so Android
		// delivers no taps to its listener. The row is drawn at half opacity, unlike the 0.25 used
		// for the account rows.
		if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_COINS)) {
			viewHolder.ivImage.setEnabled(true);
			viewHolder.view.setAlpha(1f);
		} else {
			viewHolder.ivImage.setEnabled(false);
			viewHolder.view.setAlpha(0.5f);
		}
	}

	/**
	 * Keeps the caller's list itself and redraws; a null list would fail in getCount.
	 */
	public void updateItems(List<FreeCoinsItemEntity> freeCoinsItemEntities) {
		this.freeCoins = freeCoinsItemEntities;
		notifyDataSetChanged();
	}

	/**
	 * Caches the views of item_escudos_gratis, looked up once per inflated row.
	 */
	static class ViewHolder {
		View view;
		ImageView ivImage;
		TextView tvTitle;
		TextView tvText;
		ImageView ivPromotion;
		ImageView ivVideoLogo;
		TextView tvNoticeAd;

		public ViewHolder(View view) {
			this.view = view;
			this.ivImage = view.findViewById(R.id.image);
			this.tvTitle = view.findViewById(R.id.titulo);
			this.tvText = view.findViewById(R.id.text);
			this.ivPromotion = view.findViewById(R.id.item_escudos_gratis_iv_promo);
			this.ivVideoLogo = view.findViewById(R.id.item_video_logo);
			this.tvNoticeAd = view.findViewById(R.id.notice_ad);
		}
	}
}
