/*
 * TextView that refits whenever its text or width changes. It measures the text with a copy of its
 * paint and steps the size down from the size it was created with until the text fits the padded
 * width or reaches the floor.
 */
package com.fennenex.lib.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text that shrinks its text size until it fits the view width on one line.
 */
public class AutoScaleTextView extends TextView {
	private static final float MIN_TEXT_SIZE_PX = 8f;

	private final Paint textPaint = new Paint();
	/**
	 * Read once in init, so every fit starts from the construction size, not from the last shrunk
	 * size.
	 */
	private float preferredTextSize;

	public AutoScaleTextView(Context context) {
		super(context);
		init();
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		preferredTextSize = getTextSize();
	}

	private void refitText(String text, int viewWidth) {
		int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so the text keeps its size until onSizeChanged refits it.
		if (availableWidth <= 0) return;

		float size = preferredTextSize;
		textPaint.set(getPaint());
		textPaint.setTextSize(size);
		// Steps of 1 px with a floor of 8 px: at 40 px, text measuring 130 px in 100 px of room
		// shrinks until its measure is 100 or less, or stays overflowing at 8.
		while (size > MIN_TEXT_SIZE_PX && textPaint.measureText(text) > availableWidth) {
			size -= 1f;
			textPaint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) refitText(getText().toString(), w);
	}
}
