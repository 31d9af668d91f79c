/*
 * Lazy singleton whose every method forwards its arguments unchanged to the UILImageDownloader
 * instance chosen in get(), with no logic or state besides that delegate. Replacing the library
 * only means changing the object passed to the constructor in get(), because callers see only the
 * ImageDownloader interface.
 */
package com.fennenex.imagedownloader;

import android.content.Context;
import android.widget.ImageView;

import com.fennenex.data.employees.Employee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.view.HomePlayer;
import com.fennenex.imagedownloader.universalimageloader.UILImageDownloader;

/**
 * Single access point for image loading. Every call goes to the image library implementation
 * (Universal Image Loader), so the library can be swapped here without touching the callers.
 */
public class ImageDownloaderProvider implements ImageDownloader {
	/**
	 * Created on the first get() and never reset, so the whole process shares one provider.
	 */
	private static ImageDownloaderProvider instance;

	/**
	 * Final and set once in the constructor, so every call through this provider reaches the same
	 * library object.
	 */
	private final ImageDownloader imageDownloaderLib;

	private ImageDownloaderProvider(ImageDownloader imageDownloaderLib) {
		this.imageDownloaderLib = imageDownloaderLib;
	}

	/**
	 * Synchronized so that two threads calling get() at once cannot both see null and build two
	 * providers.
	 */
	public static synchronized ImageDownloaderProvider get() {
		if (instance == null)
			instance = new ImageDownloaderProvider(UILImageDownloader.getInstance());
		return instance;
	}

	@Override
	public void initialize(Context context) {
		// Pass-through like all the methods below; this class keeps no state of its own, so
		// nothing here depends on initialize having run.
		imageDownloaderLib.initialize(context);
	}

	@Override
	public void setImageCache(String url, ImageView imageView) {
		imageDownloaderLib.setImageCache(url, imageView);
	}

	@Override
	public void setImageCache(String url, ImageDownloaderTarget target) {
		imageDownloaderLib.setImageCache(url, target);
	}

	@Override
	public void setImageCacheTagged(String url, ImageView imageView) {
		imageDownloaderLib.setImageCacheTagged(url, imageView);
	}

	@Override
	public void setImageCacheTagged(String url, ImageView imageView, Callback callback) {
		// Same load as the two-argument tagged variant, but the library also reports onSuccess or
		// onError with the view.
		imageDownloaderLib.setImageCacheTagged(url, imageView, callback);
	}

	@Override
	public void setImageCacheWithCallback(String url, ImageView imageView, Runnable callback) {
		imageDownloaderLib.setImageCacheWithCallback(url, imageView, callback);
	}

	@Override
	public void setRoundedImage(String url, ImageView imageView) {
		imageDownloaderLib.setRoundedImage(url, imageView);
	}

	@Override
	public void setShieldImage(String url, ImageView imageView) {
		imageDownloaderLib.setShieldImage(url, imageView);
	}

	@Override
	public void setShieldImageLowRes(String url, ImageView imageView) {
		imageDownloaderLib.setShieldImageLowRes(url, imageView);
	}

	@Override
	public void setImageTaggedWithResIdOnError(String url, ImageView imageView, int resId) {
		imageDownloaderLib.setImageTaggedWithResIdOnError(url, imageView, resId);
	}

	@Override
	public void setImageEmployee(String url, ImageView imageView) {
		imageDownloaderLib.setImageEmployee(url, imageView);
	}

	@Override
	public void setImageEmployeeAlta(ImageView imageView, String url, Runnable runnable) {
		// The argument order here is view first, then url, unlike most methods, and it is kept in
		// that order when forwarding.
		imageDownloaderLib.setImageEmployeeAlta(imageView, url, runnable);
	}

	@Override
	public void setImageMainSectionEmployee(ImageView imageView, Employee employee) {
		imageDownloaderLib.setImageMainSectionEmployee(imageView, employee);
	}

	@Override
	public void setImageMainSectionEmployee(ImageView imageView, Employee employee, boolean preload) {
		// The preload flag reaches the library unchanged; the two-argument overload is forwarded
		// separately, so any default for preload comes from the library.
		imageDownloaderLib.setImageMainSectionEmployee(imageView, employee, preload);
	}

	@Override
	public void loadTaggedShirtAndFace(String caraUrl, String camisetaUrl, Footballer footballer,
			ImageView portraitImage, ImageView shirtImage, Runnable callback) {
		// The footballer goes to the library with both urls; this class does not check itself
		// whether the team has official faces.
		imageDownloaderLib.loadTaggedShirtAndFace(caraUrl, camisetaUrl, footballer, portraitImage, shirtImage, callback);
	}

	@Override
	public void setImageCacheTagged(String url, ImageDownloaderTarget target) {
		imageDownloaderLib.setImageCacheTagged(url, target);
	}

	@Override
	public void setRoundedImageTagged(String url, ImageView imageView) {
		imageDownloaderLib.setRoundedImageTagged(url, imageView);
	}

	@Override
	public void setShieldImageTagged(String url, ImageView imageView) {
		imageDownloaderLib.setShieldImageTagged(url, imageView);
	}

	@Override
	public void setImageWithResIdOnError(String url, ImageView imageView, int resId) {
		imageDownloaderLib.setImageWithResIdOnError(url, imageView, resId);
	}

	@Override
	public void setImageTaggedWithResIdOnLoading(String url, ImageView imageView, int resId, boolean grayScale) {
		// resId and grayScale pass straight through; the tagged and untagged loading variants
		// differ only in which library method they reach.
		imageDownloaderLib.setImageTaggedWithResIdOnLoading(url, imageView, resId, grayScale);
	}

	@Override
	public void setImageWithResIdOnLoading(String url, ImageView imageView, int resId, boolean grayScale) {
		imageDownloaderLib.setImageWithResIdOnLoading(url, imageView, resId, grayScale);
	}

	@Override
	public void preloadImageEmployee(String url) {
		imageDownloaderLib.preloadImageEmployee(url);
	}

	@Override
	public void setImageMainSectionPlayer(HomePlayer homePlayer, String imgUrl) {
		// Takes a HomePlayer rather than an ImageView; how it is filled is left to the library.
		imageDownloaderLib.setImageMainSectionPlayer(homePlayer, imgUrl);
	}
}
