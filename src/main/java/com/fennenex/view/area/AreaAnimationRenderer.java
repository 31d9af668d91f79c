package com.fennenex.view.area;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The job area's reveal animation: the layer turns a full circle, then tells its
 * listeners that it has ended.
 */
public class AreaAnimationRenderer extends ImageView {
	private static final int DURATION = 1200;

	private final ObjectAnimator animator;

	public AreaAnimationRenderer(Context context) {
		this(context, null);
	}

	public AreaAnimationRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
		animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
		animator.setDuration(DURATION);
	}

	public void addAnimatorListener(Animator.AnimatorListener listener) {
		animator.addListener(listener);
	}

	public void startAnimation() {
		animator.start();
	}
}
