/*
 * TextView that on each drawable state change tints its background translucent black through
 * SRC_ATOP while pressed and enabled, and clears the tint otherwise.
 */
package com.fennenex.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button whose background darkens while it is pressed.
 */
public class TextViewPulsado extends TextView {
	public TextViewPulsado(Context context) {
		super(context);
	}

	public TextViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewPulsado(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Without a background there is nothing to tint.
		if (getBackground() == null) return;
		// A disabled view never darkens, even when pressed.
		if (isPressed() && isEnabled())
			getBackground().setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC_ATOP);
		else
			getBackground().clearColorFilter();
	}
}
