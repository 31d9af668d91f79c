/*
 * Smooth scroller that ignores the box bounds and snap preference and moves each target so that
 * its start lands a quarter of its own width past the start edge.
 */
package com.fennenex.core.playertransaction.negotiation;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class StartSmoothScroller extends LinearSmoothScroller {
	public StartSmoothScroller(Context context) {
		super(context);
	}

	@Override
	public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
		// Example: a view from 100 to 300 is 200 wide, so 200 * 0.25 - 100 gives -50, which moves
		// its start to 50.
		return (int)((viewEnd - viewStart) * 0.25F - viewStart);
	}
}
