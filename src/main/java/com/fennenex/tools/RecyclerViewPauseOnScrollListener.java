/*
 * Ties Universal Image Loader's pause and resume to a RecyclerView's scroll state, so images are
 * not fetched while the list moves, and hands each scroll callback on to an optional second
 * listener. The two flags choose which motion pauses loading: a finger drag, a fling settling, or
 * both.
 */
package com.fennenex.tools;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView version of Universal Image Loader's PauseOnScrollListener: pauses image loading
 * while the list is dragged and/or flung, and forwards the scroll events to an optional listener.
 */
public class RecyclerViewPauseOnScrollListener extends RecyclerView.OnScrollListener {
	private final ImageLoader imageLoader;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final RecyclerView.OnScrollListener externalListener;

	public RecyclerViewPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
											 RecyclerView.OnScrollListener customListener) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		this.externalListener = customListener;
	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		// Reaching idle always resumes loading whatever the flags, so a pause from either motion
		// lasts only until the list stops.
		switch (newState) {
			case RecyclerView.SCROLL_STATE_IDLE:
				imageLoader.resume();
				break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
				if (pauseOnScroll)
					imageLoader.pause();
				break;
			case RecyclerView.SCROLL_STATE_SETTLING:
				if (pauseOnFling)
					imageLoader.pause();
				break;
		}
		// Forwarded after the loader has been paused or resumed; a null listener is skipped.
		if (externalListener != null)
			externalListener.onScrollStateChanged(recyclerView, newState);
	}

	@Override
	public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
		if (externalListener != null)
			externalListener.onScrolled(recyclerView, dx, dy);
	}
}
