/*
 * Draws the set bitmap as a circle inside a white ring, sized to the smaller side of the view. The
 * border width and shadow setters only change paint state and redraw. A drawable that is not a
 * BitmapDrawable, or a view with zero width or height, falls back to plain image view drawing.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round avatar of a Facebook friend, with a white border and an optional drop shadow.
 */
public class FacebookSocialAvatar extends AppCompatImageView {

	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public FacebookSocialAvatar(Context context) {
		super(context);
		init();
	}

	public FacebookSocialAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		borderPaint.setColor(Color.WHITE);
		// The shadow layer is only drawn in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public void setShadow(float radius, float offset) {
		// The shadow is set on the border paint alone, so the white ring casts it, offset equally
		// right and down.
		borderPaint.setShadowLayer(radius, offset, offset, Color.GRAY);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}

		int size = Math.min(getWidth(), getHeight());
		float center = size / 2f;
		Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
		imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		// Ring first, photo on top. With a size of 100 and a border of 4, the ring has radius 48
		// and the photo 44, which leaves a 4 pixel white band. The ring itself sits 2 pixels in
		// from the edge.
		canvas.drawCircle(center, center, center - 2, borderPaint);
		canvas.drawCircle(center, center, center - 2 - borderWidth, imagePaint);
	}
}
