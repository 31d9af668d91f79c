package com.fennenex.memory;

import android.view.View;

/**
 * Releases a view tree that is going away.
 */
public class MemoryHelper {
	public static void releaseView(View view) {
		LiberarMemoria.unbindDrawablesSingle(view);
	}
}
