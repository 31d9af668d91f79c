package com.fennenex.lib.data;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each layout resource a view id of its own, used as the id of the layer inflated from it.
 * Generated ids never clash with the ids aapt assigns.
 */
public class LayoutIds {
	private static LayoutIds instance;

	private final Map<Integer, Integer> safeLayoutIds = new HashMap<>();

	private LayoutIds() {
	}

	public static synchronized LayoutIds getInstance() {
		if (instance == null)
			instance = new LayoutIds();
		return instance;
	}

	public synchronized int getSafeLayoutId(int layoutId) {
		Integer safeId = safeLayoutIds.get(layoutId);
		if (safeId == null) {
			safeId = View.generateViewId();
			safeLayoutIds.put(layoutId, safeId);
		}
		return safeId;
	}
}
