package com.fennenex.executor;

/**
 * Posts work to the Android main thread.
 */
public interface MainThread {
	void post(Runnable runnable);

	void postDelayed(Runnable runnable, long delay);

	void removeCallbacks(Runnable runnable);
}
