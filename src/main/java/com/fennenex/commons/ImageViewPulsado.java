package com.fennenex.commons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button that darkens while it is pressed. Once a tint colour filter has been applied
 * (setApplyColorFitler(true)), the press no longer touches the filter so the tint is kept.
 */
public class ImageViewPulsado extends ImageView {
	private boolean applyColorFilter = false;

	public ImageViewPulsado(Context context) {
		super(context);
	}

	public ImageViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewPulsado(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setApplyColorFitler(boolean applyColorFilter) {
		this.applyColorFilter = applyColorFilter;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (applyColorFilter) return;
		if (isPressed() && isEnabled())
			setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC_ATOP);
		else
			clearColorFilter();
	}
}
