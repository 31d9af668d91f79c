/*
 * Every call goes to one Handler bound to the main looper, so posted runnables run on the main
 * thread, and removeCallbacks cancels only pending posts of that same Runnable instance.
 */
package com.fennenex.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * MainThread backed by a Handler on the main looper.
 */
public class MainThreadImpl implements MainThread {
	private Handler handler;

	public MainThreadImpl() {
		this.handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void postDelayed(Runnable runnable, long delay) {
		handler.postDelayed(runnable, delay);
	}

	@Override
	public void removeCallbacks(Runnable runnable) {
		handler.removeCallbacks(runnable);
	}
}
