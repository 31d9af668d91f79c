/*
 * Pager adapter with a fixed two pages, each inflated from the same grid layout. When a page is
 * created, the adapter wraps it in a holder of ten cell view holders and stores it by position.
 * Destroying the page drops that holder, so getViewHolder only returns pages the ViewPager
 * currently keeps alive. Callers fill the cells through
 * getViewHolder(page).getPlayerUserTeamViewHolder(cell).
 */
package com.fennenex.core.playertransaction.negotiation.adapter.grid;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.negotiation.adapter.userteam.PlayerUserTeamViewHolder;

public class GridPagerAdapter extends PagerAdapter {
	/**
	 * Maps each live page position to its cell holders. An entry exists only between
	 * instantiateItem and destroyItem for that position.
	 */
	private SparseArray<GridPagerAdapterViewHolder> pageViewHoldersMap;

	public GridPagerAdapter() {
		pageViewHoldersMap = new SparseArray<>();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	@NonNull
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is inflated without attaching and then added by hand, so the returned view is
		// the exact child that isViewFromObject compares against.
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_top_players_negotiation_viewpager, container, false);
		container.addView(view);

		// Bind viewholders
		GridPagerAdapterViewHolder gridViewHolder = new GridPagerAdapterViewHolder(view);
		pageViewHoldersMap.put(position, gridViewHolder);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View)object);
		// This removal keeps the map in step with the pager, so no holder for a detached page is
		// left behind.
		pageViewHoldersMap.remove(position);
	}

	@Override
	public int getCount() {
		// The page count is fixed at two, whatever data is shown.
		return 2;
	}


	// ------------------------------------------------------------------------
	//	Public methods
	// ------------------------------------------------------------------------
	public GridPagerAdapterViewHolder getViewHolder(int position) {
		// Returns null for a page that was never created or was already destroyed, so callers must
		// check before filling cells.
		return pageViewHoldersMap.get(position);
	}


	// ------------------------------------------------------------------------
	//	Classes
	// ------------------------------------------------------------------------
	public static class GridPagerAdapterViewHolder {
		private PlayerUserTeamViewHolder[] gridViewHolders;

		GridPagerAdapterViewHolder(View view) {
			// Ten cells as two rows of five: indices 0 to 4 hold row one and 5 to 9 hold row two,
			// left to right. For example, cell r2_c3 sits at index 7.
			gridViewHolders = new PlayerUserTeamViewHolder[10];

			gridViewHolders[0] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r1_c1));
			gridViewHolders[1] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r1_c2));
			gridViewHolders[2] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r1_c3));
			gridViewHolders[3] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r1_c4));
			gridViewHolders[4] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r1_c5));

			gridViewHolders[5] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r2_c1));
			gridViewHolders[6] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r2_c2));
			gridViewHolders[7] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r2_c3));
			gridViewHolders[8] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r2_c4));
			gridViewHolders[9] = new PlayerUserTeamViewHolder(view.findViewById(R.id.top_players_negotiation_grid_r2_c5));
		}

		public PlayerUserTeamViewHolder getPlayerUserTeamViewHolder(int position) {
			// Any position outside 0 to 9 throws ArrayIndexOutOfBoundsException.
			return gridViewHolders[position];
		}
	}

}
