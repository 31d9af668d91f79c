/*
 * Draws a gray ring as a track, an arc in the personalized colour over it for the finished share,
 * and an optional "finished/needed" label. All of these are recomputed on each draw. setProgress
 * and hideLabel only store state and invalidate.
 */
package com.fennenex.view.dailytaskcircularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fennenex.tools.Functions;

/**
 * Ring showing how many daily tasks are finished out of those needed, with a "finished/needed"
 * label in the middle that can be hidden.
 */
public class DailyTaskCircularProgress extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int finished;
	private int needed;
	private boolean labelVisible = true;

	public DailyTaskCircularProgress(Context context) {
		super(context);
		init();
	}

	public DailyTaskCircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The 4 dp stroke is shared by track and arc and also sets the inset used when drawing.
		float stroke = 4 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int finished, int needed) {
		this.finished = finished;
		this.needed = needed;
		invalidate();
	}

	public void hideLabel() {
		labelVisible = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets by half the stroke on each side, since a stroke is centred on its path and would
		// otherwise be clipped at the view edge.
		float inset = trackPaint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawOval(bounds, trackPaint);

		// A needed count of zero or less draws no arc, and more finished than needed stops at a
		// full ring. For example, 3 of 5 sweeps 216 degrees clockwise from the top (-90).
		float fraction = (needed <= 0) ? 0f : Math.min(1f, (float) finished / needed);
		progressPaint.setColor(Functions.getPersonalizedColor());
		canvas.drawArc(bounds, -90, 360 * fraction, false, progressPaint);

		if (labelVisible) {
			labelPaint.setTextSize(getHeight() / 4f);
			// Shifts the baseline so the text's ascent-to-descent box is centred vertically; the
			// text size is a quarter of the height.
			float y = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2;
			canvas.drawText(finished + "/" + needed, getWidth() / 2f, y, labelPaint);
		}
	}
}
