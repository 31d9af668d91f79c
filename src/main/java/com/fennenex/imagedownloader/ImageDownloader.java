package com.fennenex.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fennenex.data.Jugador;

import com.fennenex.data.employees.Employee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.view.HomePlayer;

/**
 * Loads remote images into views, through the image library's memory and disk caches. The
 * "Tagged" variants load the density-tagged version of the url.
 */
public interface ImageDownloader {

	/**
	 * Receives a loaded bitmap when there is no view to put it in.
	 */
	interface ImageDownloaderTarget {
		void onBitmapLoaded(Bitmap bitmap);
	}

	interface Callback {
		void onSuccess(ImageView imageView);

		void onError(ImageView imageView);
	}

	void initialize(Context context);

	void setImageCache(String url, ImageView imageView);

	void setImageCache(String url, ImageDownloaderTarget target);

	void setImageCacheTagged(String url, ImageView imageView);

	void setImageCacheTagged(String url, ImageView imageView, Callback callback);

	/**
	 * The callback runs when the load ends, successful or not.
	 */
	void setImageCacheWithCallback(String url, ImageView imageView, Runnable callback);

	void setRoundedImage(String url, ImageView imageView);

	void setShieldImage(String url, ImageView imageView);

	void setShieldImageLowRes(String url, ImageView imageView);

	void setImageTaggedWithResIdOnError(String url, ImageView imageView, int resId);

	void setImageEmployee(String url, ImageView imageView);

	/**
	 * The runnable runs once the employee image has been loaded.
	 */
	void setImageEmployeeAlta(ImageView imageView, String url, Runnable runnable);

	void setImageMainSectionEmployee(ImageView imageView, Employee employee);

	void setImageMainSectionEmployee(ImageView imageView, Employee employee, boolean preload);

	/**
	 * Loads a footballer's face (only for teams with official faces) and shirt. The callback, when
	 * not null, runs once the shirt load ends.
	 */
	void loadTaggedShirtAndFace(String caraUrl, String camisetaUrl, Footballer footballer,
			ImageView portraitImage, ImageView shirtImage, Runnable callback);

	/** No density tag is added to the url. */
	void setImageCacheTagged(String url, ImageDownloaderTarget target);

	void setRoundedImageTagged(String url, ImageView imageView);

	void setShieldImageTagged(String url, ImageView imageView);

	void setImageWithResIdOnError(String url, ImageView imageView, int resId);

	void setImageTaggedWithResIdOnLoading(String url, ImageView imageView, int resId, boolean grayScale);

	void setImageWithResIdOnLoading(String url, ImageView imageView, int resId, boolean grayScale);

	/** Loads the employee's picture into the cache before it is shown. */
	void preloadImageEmployee(String url);

	void setImageMainSectionPlayer(HomePlayer homePlayer, String imgUrl);

	/**
	 * Loads a player's face and shirt into the two stacked views, each fading in with the given
	 * animation.
	 */
	static void setCaraCamiseta(String caraUrl, String camisetaUrl, Jugador jugador,
			ImageView portraitImage, ImageView shirtImage, Animation fadeIn) {
		ImageDownloader imageDownloader = ImageDownloaderProvider.get();
		imageDownloader.setImageCacheTagged(caraUrl, portraitImage);
		imageDownloader.setImageCacheTagged(camisetaUrl, shirtImage);
		if (fadeIn != null) {
			portraitImage.startAnimation(fadeIn);
			shirtImage.startAnimation(fadeIn);
		}
	}
}
