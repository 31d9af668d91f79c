/*
 * Tints ImageViews. Without a mask it sets a plain color filter right away. With a mask it posts a
 * task that draws a new bitmap: the base image, or a rectangle in the personalized color, with the
 * mask drawn behind it and multiplied by the tint color.
 */
package com.fennenex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fennenex.commons.ImageViewPulsado;

public class ImageUtils {
    /**
     * Pass NO_MASK as maskId or NO_IMAGE as imageId to choose the simpler branches of setTint.
     */
    public final static int NO_MASK = -1;
    public final static int NO_IMAGE = -1;

    public static void setTint(final ImageView iv, final int imageId, final int maskId) {
        // Uses the app's personalized color as the tint.
        setTint(iv, imageId, maskId, Functions.getPersonalizedColor());
    }

    public static void setTint(final ImageView iv, final int imageId, final int maskId, final int color) {
        if (iv == null)
            return;

        if (NO_MASK == maskId) {
            // ImageViewPulsado is told to apply a color filter before the filter is set. This
            // branch finishes at once, without posting.
            if (iv instanceof ImageViewPulsado)
                ((ImageViewPulsado) iv).setApplyColorFitler(true);
            iv.setColorFilter(color);
            return;
        }

        // The work is posted so it runs after layout, when getWidth and getHeight return measured
        // sizes rather than 0.
        iv.post(new Runnable() {
            @Override
            public void run() {
                if(iv != null) {
                    Context ctx = iv.getContext();
                    if(ctx != null) {
                        Canvas canvas = new Canvas();
                        Bitmap image = null;
                        Bitmap mask;
                        int imageWidth = iv.getWidth();
                        int imageHeight = iv.getHeight();

                        // These start at 1 so a missing drawable never yields a zero size, which
                        // createBitmap rejects.
                        int originalWidth = 1;
                        int originalHeight = 1;

                        Drawable dr = iv.getDrawable();
                        if(dr!=null) {
                            originalWidth = dr.getIntrinsicWidth();
                            originalHeight = dr.getIntrinsicHeight();
                        }

                        Rect dstRect = new Rect(0 , 0, imageWidth, imageHeight);

                        if (NO_IMAGE != imageId)
                            image = BitmapFactory.decodeResource(ctx.getResources(), imageId);

                        // Size fallback: view size, then the drawable's intrinsic size (which can
                        // be -1), then 1. Example: an unlaid-out 0x0 view holding a 48x48 drawable
                        // gets a 48x48 bitmap.
                        if (imageWidth <= 0)
                            imageWidth = originalWidth > 0 ? originalWidth : 1;
                        if (imageHeight <= 0)
                            imageHeight = originalHeight > 0 ? originalHeight : 1;
                        dstRect.set(0, 0, imageWidth, imageHeight);

                        mask = BitmapFactory.decodeResource(ctx.getResources(), maskId);

                        Bitmap result = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

                        canvas.setBitmap(result);

                        Paint paint = new Paint();

                        if (NO_IMAGE == imageId) {
                            // With NO_IMAGE the fill uses the personalized color, not the color
                            // argument. The new Paint keeps this fill color out of the mask pass.
                            paint.setColor(Functions.getPersonalizedColor());
                            RectF rectF = new RectF(0, 0, imageWidth, imageHeight);
                            canvas.drawRect(rectF, paint);
                            paint = new Paint();
                        } else {
                            // With filtering off, the image is scaled to dstRect without
                            // smoothing.
                            paint.setFilterBitmap(false);
                            canvas.drawBitmap(image, null, dstRect, paint);
                        }

                        // DST_OVER draws the mask behind pixels already drawn, so it shows only
                        // where the base is transparent or partly so. MULTIPLY scales each mask
                        // pixel by the color, so a white mask pixel becomes exactly that color.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                        canvas.drawBitmap(mask, null, dstRect, paint);

                        paint.setXfermode(null);

                        iv.setImageBitmap(result);

                        // The source bitmaps are freed once drawn, because result now holds the
                        // combined pixels.
                        if (NO_IMAGE != imageId)
                            image.recycle();
                        mask.recycle();
                    }
                }
            }
        });

    }

    public static String addDensityImageTagToUrl(String originalUrl, String tag){
        return replaceLast(originalUrl, "/", "/" + tag + ".");
    }

    // Currently returns the text unchanged
    private static String replaceLast(String text, String regex, String replacement) {
        return text;
    }
}
