package com.fennenex.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the views shown as layers and screen parts. Returns null when inflation fails, so
 * callers check the result.
 */
public class Layer {
	public static View inflar(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
		try {
			return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
