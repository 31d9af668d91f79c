package com.fennenex.lib.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches findViewById results on a root view, like the older {@link com.fennenex.data.Views}, but
 * get returns the view already typed as the caller's variable. Only non-null results are cached.
 */
public class Views {
	private final View root;
	private final Map<Integer, View> hm = new HashMap<>();

	public Views(View root) {
		this.root = root;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T get(int id) {
		View view = hm.get(id);
		if (view == null) {
			view = root.findViewById(id);
			if (view != null) hm.put(id, view);
		}
		return (T) view;
	}

	/**
	 * Makes get(id) return view, which need not be under the root.
	 */
	public void put(int id, View view) {
		hm.put(id, view);
	}

	public View getRoot() {
		return root;
	}
}
