package com.fennenex.evaluators;

import android.animation.TypeEvaluator;
import android.widget.ImageView;

/**
 * Integer evaluator that, at each step, scrolls the reputation mask to the current value, so the
 * mask slides to uncover the category bar.
 */
public class ReputacionCategoriaEvaluator implements TypeEvaluator<Integer> {
	private final ImageView mask;

	public ReputacionCategoriaEvaluator(ImageView mask) {
		this.mask = mask;
	}

	@Override
	public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
		int value = (int) (startValue + fraction * (endValue - startValue));
		mask.scrollTo(-value, 0);
		return value;
	}
}
