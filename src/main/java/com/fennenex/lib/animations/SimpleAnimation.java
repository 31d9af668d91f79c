package com.fennenex.lib.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains property animations of views. newAnimation adds an animation; the setters that follow
 * configure it. By default an animation starts when the chain starts (after its own start
 * delay); playWithLast starts it together with the previous one and playAfterLast when the
 * previous one ends. "scaleXY" animates scaleX and scaleY together.
 */
public class SimpleAnimation {
	public static final TimeInterpolator INTERPOLATOR_ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolator();

	private static TimeInterpolator defaultInterpolator;

	private final List<Entry> entries = new ArrayList<>();
	private final List<Runnable> startListeners = new ArrayList<>();
	private final List<Runnable> endListeners = new ArrayList<>();
	private long durationGeneral = -1;
	private long startDelayGeneral = 0;
	private AnimatorSet animatorSet;
	private boolean stopped;

	private static final int START_WITH_CHAIN = 0;
	private static final int WITH_LAST = 1;
	private static final int AFTER_LAST = 2;

	private static class Entry {
		View target;
		ObjectAnimator animator;
		long duration = -1;
		long startDelay = 0;
		int relation = START_WITH_CHAIN;
		Entry last;
		boolean hasInitialVisibility = false;
		int initialVisibility;
		final List<Runnable> startListeners = new ArrayList<>();
		final List<Runnable> endListeners = new ArrayList<>();

		long getDuration(long durationGeneral) {
			if (duration >= 0) return duration;
			return durationGeneral >= 0 ? durationGeneral : animator.getDuration();
		}

		long getStart(long durationGeneral) {
			if (last == null) return startDelay;
			switch (relation) {
				case WITH_LAST:
					return last.getStart(durationGeneral) + startDelay;
				case AFTER_LAST:
					return last.getStart(durationGeneral) + last.getDuration(durationGeneral) + startDelay;
				default:
					return startDelay;
			}
		}
	}

	/**
	 * Interpolator of the animations that do not set one; null keeps the Android default.
	 */
	public static void setDefaultInterpolator(TimeInterpolator interpolator) {
		defaultInterpolator = interpolator;
	}

	public SimpleAnimation newAnimation(View target, String property, float... values) {
		Entry entry = new Entry();
		entry.target = target;
		if ("scaleXY".equals(property)) {
			entry.animator = ObjectAnimator.ofPropertyValuesHolder(target,
					PropertyValuesHolder.ofFloat("scaleX", values),
					PropertyValuesHolder.ofFloat("scaleY", values));
		} else {
			entry.animator = ObjectAnimator.ofFloat(target, property, values);
		}
		if (defaultInterpolator != null)
			entry.animator.setInterpolator(defaultInterpolator);
		entry.last = entries.isEmpty() ? null : entries.get(entries.size() - 1);
		entries.add(entry);
		return this;
	}

	private Entry current() {
		return entries.get(entries.size() - 1);
	}

	public SimpleAnimation setDuration(long duration) {
		current().duration = duration;
		return this;
	}

	public SimpleAnimation setStartDelay(long startDelay) {
		current().startDelay = startDelay;
		return this;
	}

	public SimpleAnimation setInterpolator(TimeInterpolator interpolator) {
		current().animator.setInterpolator(interpolator);
		return this;
	}

	public SimpleAnimation setRepeatCount(int repeatCount) {
		current().animator.setRepeatCount(repeatCount);
		return this;
	}

	public SimpleAnimation setRepeatMode(int repeatMode) {
		current().animator.setRepeatMode(repeatMode);
		return this;
	}

	/**
	 * The view gets this visibility when the chain starts and becomes VISIBLE when its animation
	 * starts.
	 */
	public SimpleAnimation setVisibilityInitial(int visibility) {
		Entry entry = current();
		entry.hasInitialVisibility = true;
		entry.initialVisibility = visibility;
		return this;
	}

	/**
	 * Sets the view's visibility when its animation starts (atStart) or ends.
	 */
	public SimpleAnimation setVisibility(final int visibility, boolean atStart) {
		final View target = current().target;
		return addListener(new Runnable() {
			@Override
			public void run() {
				target.setVisibility(visibility);
			}
		}, atStart);
	}

	public SimpleAnimation playWithLast() {
		current().relation = WITH_LAST;
		return this;
	}

	public SimpleAnimation playAfterLast() {
		current().relation = AFTER_LAST;
		return this;
	}

	public SimpleAnimation addListener(Runnable runnable) {
		return addListener(runnable, false);
	}

	/**
	 * Runs the runnable when the current animation starts (atStart) or ends.
	 */
	public SimpleAnimation addListener(Runnable runnable, boolean atStart) {
		if (atStart) current().startListeners.add(runnable);
		else current().endListeners.add(runnable);
		return this;
	}

	/**
	 * Runs the runnable when the whole chain starts (atStart) or ends.
	 */
	public SimpleAnimation addListenerGeneral(Runnable runnable, boolean atStart) {
		if (atStart) startListeners.add(runnable);
		else endListeners.add(runnable);
		return this;
	}

	/**
	 * Duration of the animations that do not set their own.
	 */
	public SimpleAnimation setDurationGeneral(long duration) {
		durationGeneral = duration;
		return this;
	}

	/**
	 * Delay added before the whole chain.
	 */
	public SimpleAnimation setStartDelayGeneral(long startDelay) {
		startDelayGeneral = startDelay;
		return this;
	}

	public void start() {
		stopped = false;
		List<Animator> animators = new ArrayList<>();
		for (final Entry entry : entries) {
			entry.animator.setDuration(entry.getDuration(durationGeneral));
			entry.animator.setStartDelay(startDelayGeneral + entry.getStart(durationGeneral));
			if (entry.hasInitialVisibility)
				entry.target.setVisibility(entry.initialVisibility);
			entry.animator.removeAllListeners();
			entry.animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					if (entry.hasInitialVisibility)
						entry.target.setVisibility(View.VISIBLE);
					for (Runnable runnable : entry.startListeners) runnable.run();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (stopped) return;
					for (Runnable runnable : entry.endListeners) runnable.run();
				}
			});
			animators.add(entry.animator);
		}

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				for (Runnable runnable : startListeners) runnable.run();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (stopped) return;
				for (Runnable runnable : endListeners) runnable.run();
			}
		});
		animatorSet.start();
	}

	/**
	 * Cancels the chain; the end listeners do not run.
	 */
	public void stop() {
		stopped = true;
		if (animatorSet != null)
			animatorSet.cancel();
	}
}
