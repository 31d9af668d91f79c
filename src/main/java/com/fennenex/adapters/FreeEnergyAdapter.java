/*
 * Binds free-energy rows from a FreeEnergyItemEntity list set through updateItems. It reuses the
 * item_escudos_gratis layout with a holder that looks up only five of its views. getView inflates
 * or reuses a row through the holder tag and binds only VIDEOS entities. For those rows, an image
 * tap reaches onVideosEnergyItemClick when a callback is set.
 */
package com.fennenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeEnergyItemEntity;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;

import java.util.ArrayList;
import java.util.List;

public class FreeEnergyAdapter extends BaseAdapter {
	public interface Callback {
		void onVideosEnergyItemClick();
	}

	private List<FreeEnergyItemEntity> freeEnergy;
	private Callback callback;

	public FreeEnergyAdapter(Callback callback) {
		freeEnergy = new ArrayList<>();
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return freeEnergy.size();
	}

	@Override
	public FreeEnergyItemEntity getItem(int position) {
		return freeEnergy.get(position);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FreeEnergyItemEntity entity = freeEnergy.get(i);
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_escudos_gratis, viewGroup, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// No reset runs before this switch, so an entity of any other type gets the row back
		// exactly as it was last bound.
		switch (entity.getType()) {
			case VIDEOS:
				loadVideosView(viewHolder, entity);
				break;
		}
		return view;
	}

	private void loadVideosView(ViewHolder viewHolder, FreeEnergyItemEntity entity) {
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("free_energy_video.png"), viewHolder.ivImage);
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
				callback.onVideosEnergyItemClick();
			}
		});

		// Availability is decided on each bind by the capping manager for ENERGY. When no video
		// should show, the image is disabled, so it delivers no taps, and the row drops to half
		// opacity. A later bind that gets true restores both.
		if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.ENERGY)) {
			viewHolder.ivImage.setEnabled(true);
			viewHolder.view.setAlpha(1f);
		} else {
			viewHolder.ivImage.setEnabled(false);
			viewHolder.view.setAlpha(0.5f);
		}
	}

	/**
	 * Stores the given list, not a copy, and redraws; the list must be non-null because getCount
	 * calls size on it.
	 */
	public void updateItems(List<FreeEnergyItemEntity> freeEnergyItemEntities) {
		this.freeEnergy = freeEnergyItemEntities;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		View view;
		ImageView ivImage;
		TextView tvTitle;
		TextView tvText;
		ImageView ivPromotion;

		public ViewHolder(View view) {
			this.view = view;
			this.ivImage = view.findViewById(R.id.image);
			this.tvTitle = view.findViewById(R.id.titulo);
			this.tvText = view.findViewById(R.id.text);
			this.ivPromotion = view.findViewById(R.id.item_escudos_gratis_iv_promo);
		}
	}
}
