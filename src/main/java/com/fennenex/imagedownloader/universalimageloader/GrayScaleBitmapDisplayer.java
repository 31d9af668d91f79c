/*
 * Universal Image Loader displayer that copies the loaded bitmap into a new ARGB_8888 bitmap
 * through a zero-saturation colour matrix and puts that copy in the target view. For a positive
 * duration it then fades the wrapped view in with FadeInBitmapDisplayer.
 */
package com.fennenex.imagedownloader.universalimageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded image in grey scale, fading it in over durationMillis (0 shows it at once).
 */
public class GrayScaleBitmapDisplayer implements BitmapDisplayer {
	private final int durationMillis;

	public GrayScaleBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// The loaded bitmap is only read, neither recycled nor changed, and each display allocates
		// a new grey copy.
		new Canvas(grayBitmap).drawBitmap(bitmap, 0, 0, paint);

		imageAware.setImageBitmap(grayBitmap);
		// Zero or a negative duration skips the fade.
		if (durationMillis > 0)
			FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
	}
}
