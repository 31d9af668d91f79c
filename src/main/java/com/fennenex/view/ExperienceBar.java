package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennenex.tools.Functions;

/**
 * Header bar that fills with the user's progress inside the current level, in the franchise
 * colour.
 */
public class ExperienceBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;

	public ExperienceBar(Context context) {
		super(context);
	}

	public ExperienceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fills the bar with (experience - min) / (max - min), clamped to 0..1.
	 */
	public void setExperience(int experience, int minLevelExperience, int maxLevelExperience) {
		int range = maxLevelExperience - minLevelExperience;
		progress = (range <= 0) ? 1f : (float) (experience - minLevelExperience) / range;
		progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Functions.getPersonalizedColor());
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
	}
}
