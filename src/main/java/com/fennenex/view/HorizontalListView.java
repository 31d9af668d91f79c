/*
 * Keeps one horizontal LinearLayout inside the scroll view and fills it with a view for each
 * adapter position. A new adapter, an adapter data change or a new divider width throws away all
 * item views and asks the adapter for fresh ones, passing no view to reuse. The observer moves
 * from the old adapter to the new one, so only the current adapter triggers rebuilds.
 */
package com.fennenex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of the views of a ListAdapter, rebuilt when the adapter's data
 * changes. Items can be spaced (or overlapped, with a negative width) by a divider width.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout container;
	private ListAdapter adapter;
	private int dividerWidth;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first keeps a replaced adapter from still rebuilding this row.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		populate();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		populate();
	}

	/**
	 * Smoothly scrolls to the given horizontal offset.
	 */
	public void scrollTo(int x) {
		smoothScrollTo(x, 0);
	}

	private void populate() {
		container.removeAllViews();
		if (adapter == null) return;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, container);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The divider is a left margin on every item but the first, so a negative width pulls
			// each item over its left neighbour.
			if (i > 0) params.leftMargin = dividerWidth;
			container.addView(item, params);
		}
	}
}
