/*
 * Binds free-cash offer rows for a list view from a FreeCashItemEntity list that the caller sets
 * through updateItems, which also triggers a redraw. getView inflates or reuses a row, keeps its
 * child views in a ViewHolder stored as the row's tag, and picks a loader by entity type. Because
 * rows are recycled across types, the VIDEOS and TAPJOY loaders each set every view field the
 * other one touches. Taps are forwarded to the Callback given at construction.
 */
package com.fennenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeCashItemEntity;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;

import java.util.ArrayList;
import java.util.List;

public class FreeCashAdapter extends BaseAdapter {
	public interface Callback {
		void onVideosCashItemClick();

		void onTapjoyFreeCashItemClick();
	}

	private List<FreeCashItemEntity> freeCash;
	private Callback callback;

	public FreeCashAdapter(Callback callback) {
		freeCash = new ArrayList<>();
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return freeCash.size();
	}

	@Override
	public FreeCashItemEntity getItem(int i) {
		return freeCash.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FreeCashItemEntity entity = freeCash.get(i);
		ViewHolder viewHolder;
		// A null view means there is no row to recycle; otherwise the holder saved as the tag is
		// reused, which skips the findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cash_gratis, viewGroup, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Types other than VIDEOS and TAPJOY match no case, so the row is returned as it was last
		// bound.
		switch (entity.getType()) {
			case VIDEOS:
				loadVideosView(viewHolder, entity);
				break;
			case TAPJOY:
				loadTapjoyView(viewHolder, entity);
				break;
		}
		return view;
	}

	private void loadTapjoyView(ViewHolder viewHolder, FreeCashItemEntity entity) {
		// The Tapjoy artwork goes into the background view and ivImage is cleared; the video
		// loader does the reverse, so a reused row never shows both images.
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_cash_tapjoy.png"), viewHolder.ivBackground);
		viewHolder.ivImage.setImageDrawable(null);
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
				callback.onTapjoyFreeCashItemClick();
			}
		});
		// A row last bound as a video still has the video listener on root and may be disabled and
		// dimmed; these three lines undo that.
		viewHolder.root.setOnClickListener(null);
		viewHolder.ivImage.setEnabled(true);
		viewHolder.view.setAlpha(1f);
	}

	private void loadVideosView(ViewHolder viewHolder, FreeCashItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_cash_video.png"), viewHolder.ivImage);
		viewHolder.ivBackground.setImageDrawable(null);
		viewHolder.tvTitle.setText(Lang.get("shieldcash", "ver_video"));
		viewHolder.tvText.setVisibility(View.GONE);

		if (entity.isPromotion()) {
			viewHolder.ivPromotion.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPromotion.setVisibility(View.GONE);
		}

		// One listener serves both root and image, and the callback is checked when the tap
		// happens, so with a null callback taps do nothing.
		View.OnClickListener videoClickListener = v -> {
			if (callback == null)
				return;
			callback.onVideosCashItemClick();
		};
		viewHolder.root.setOnClickListener(videoClickListener);
		viewHolder.ivImage.setOnClickListener(videoClickListener);

		// When the capping manager says no video should show at FREE_CASH, the image is disabled
		// and the whole row is drawn at half opacity.
		if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_CASH)) {
			viewHolder.ivImage.setEnabled(true);
			viewHolder.view.setAlpha(1f);
		} else {
			viewHolder.ivImage.setEnabled(false);
			viewHolder.view.setAlpha(0.5f);
		}
	}

	/**
	 * Stores the given list itself rather than a copy, then redraws; the list must not be null
	 * because getCount calls size on it.
	 */
	public void updateItems(List<FreeCashItemEntity> freeCashItemEntities) {
		this.freeCash = freeCashItemEntities;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		View view;
		ConstraintLayout root;
		ImageView ivImage;
		TextView tvTitle;
		TextView tvText;
		ImageView ivPromotion;
		ImageView ivBackground;

		public ViewHolder(View view) {
			this.view = view;
			this.root = view.findViewById(R.id.item_escudos_gratis_cl_root);
			this.ivImage = view.findViewById(R.id.image);
			this.tvTitle = view.findViewById(R.id.titulo);
			this.tvText = view.findViewById(R.id.text);
			this.ivPromotion = view.findViewById(R.id.item_escudos_gratis_iv_promo);
			this.ivBackground = view.findViewById(R.id.item_cash_gratis_iv_background);
		}
	}
}
