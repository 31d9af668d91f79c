package com.fennenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennenex.data.employees.Employee;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image of an employee in a given pose that cross-fades from the image shown before. The
 * callback runs once the new image is in place.
 */
public class ImageViewCrossfade extends AppCompatImageView {

	public ImageViewCrossfade(Context context) {
		super(context);
	}

	public ImageViewCrossfade(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the employee, fading in from an empty image.
	 */
	public void showEmpleado(Employee employee, int pose, int duration, Runnable onShown) {
		setImageDrawable(null);
		loadEmpleado(employee, pose, duration, onShown);
	}

	/**
	 * Cross-fades from the current image to the employee in the given pose.
	 */
	public void swapEmpleado(Employee employee, int pose, int duration, Runnable onSwapped) {
		loadEmpleado(employee, pose, duration, onSwapped);
	}

	private void loadEmpleado(Employee employee, int pose, final int duration, final Runnable onDone) {
		ImageLoader.getInstance().loadImage(employee.getImageUrlForPose(pose), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				crossfadeTo(new BitmapDrawable(getResources(), loadedImage), duration);
				if (onDone != null)
					postDelayed(onDone, duration);
			}
		});
	}

	private void crossfadeTo(Drawable target, int duration) {
		Drawable current = getDrawable();
		if (current instanceof TransitionDrawable)
			current = ((TransitionDrawable) current).getDrawable(1);
		if (current == null)
			current = new ColorDrawable(Color.TRANSPARENT);
		TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, target});
		transition.setCrossFadeEnabled(true);
		setImageDrawable(transition);
		transition.startTransition(duration);
	}
}
