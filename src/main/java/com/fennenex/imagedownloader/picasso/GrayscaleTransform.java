/*
 * Picasso transformation that draws the source onto a new ARGB_8888 bitmap of the same size
 * through a zero-saturation colour matrix, recycles the source and returns the grey copy.
 */
package com.fennenex.imagedownloader.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Turns the loaded picture grey (no saturation), for the Picasso instance that loads it.
 */
public class GrayscaleTransform implements Transformation {
    private final Picasso picasso;

    public GrayscaleTransform(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(gray).drawBitmap(source, 0, 0, paint);
        // Picasso expects the input bitmap to be recycled when the transformation returns a
        // different one.
        source.recycle();
        return gray;
    }

    @Override
    public String key() {
        // The identity hash of the Picasso instance makes the key differ between Picasso
        // instances, not between images.
        return "grayscale@" + System.identityHashCode(picasso);
    }
}
