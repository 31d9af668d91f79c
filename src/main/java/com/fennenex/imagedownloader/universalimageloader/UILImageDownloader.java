package com.fennenex.imagedownloader.universalimageloader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.utils.Md5FtbFileNameGenerator;
import com.fennenex.tools.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * ImageDownloader on Universal Image Loader. The disk cache is the image cache folder that
 * UpdateCacheService fills, with the same file names, so images it downloaded are not fetched again.
 */
public class UILImageDownloader implements ImageDownloader {
	private static UILImageDownloader instance;

	private UILImageDownloader() {
	}

	public static synchronized UILImageDownloader getInstance() {
		if (instance == null)
			instance = new UILImageDownloader();
		return instance;
	}

	@Override
	public void initialize(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.MIN_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(Config.setCacheDir(context), null, new Md5FtbFileNameGenerator()))
				.defaultDisplayImageOptions(ImageOptions.getInstance().getDefaultImageOptions())
				.build();

		ImageLoader.getInstance().init(config);
	}

	private String getTaggedUrl(String url, ImageView imageView) {
		return ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab));
	}

	@Override
	public void setImageCache(String url, ImageView imageView) {
		if (imageView == null)
			return;

		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getInstance().getDefaultImageOptions());
	}

	/**
	 * Only a successful load reaches the target.
	 */
	@Override
	public void setImageCache(String url, final ImageDownloaderTarget target) {
		ImageLoader.getInstance().loadImage(url, ImageOptions.getInstance().getDefaultImageOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				target.onBitmapLoaded(loadedImage);
			}
		});
	}

	@Override
	public void setImageCacheTagged(String url, ImageView imageView) {
		if (imageView == null)
			return;

		setImageCache(getTaggedUrl(url, imageView), imageView);
	}

	/**
	 * drawable:// urls are loaded as they are.
	 */
	@Override
	public void setImageCacheTagged(String url, final ImageView imageView, final Callback callback) {
		if (url != null && !url.startsWith("drawable://"))
			url = getTaggedUrl(url, imageView);

		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getInstance().getDefaultImageOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.onSuccess(imageView);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callback.onError(imageView);
			}
		});
	}

	@Override
	public void setImageCacheWithCallback(String url, ImageView imageView, final Runnable callback) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getInstance().getDefaultImageOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.run();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callback.run();
			}
		});
	}

	@Override
	public void setRoundedImage(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(ImageOptions.getInstance().getDefaultImageOptions())
				.displayer(new CircleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	@Override
	public void setShieldImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getInstance().getFranchiseShieldImageOptions());
	}

	@Override
	public void setShieldImageLowRes(String url, ImageView imageView) {
		setShieldImage(getTaggedUrl(url, imageView), imageView);
	}

	@Override
	public void setImageTaggedWithResIdOnError(String url, ImageView imageView, int resId) {
		ImageLoader.getInstance().displayImage(getTaggedUrl(url, imageView), imageView, ImageOptions.getInstance().getImageNotFoundOptions(resId));
	}

	@Override
	public void setImageEmployee(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getInstance().getImageEmpleadoOptions());
	}

	/**
	 * The runnable runs once the load ends, whether it succeeded or failed.
	 */
	@Override
	public void setImageEmployeeAlta(ImageView imageView, String url, final Runnable runnable) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getInstance().getImageEmpleadoOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				runnable.run();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				runnable.run();
			}
		});
	}

	@Override
	public void setImageMainSectionEmployee(ImageView imageView, Employee employee) {
		setImageMainSectionEmployee(imageView, employee, false);
	}

	/**
	 * Loads the pose-1 image of the employee and slides it in once it is shown (or the default
	 * employee picture, when it fails).
	 */
	@Override
	public void setImageMainSectionEmployee(ImageView imageView, Employee employee, boolean preload) {
		final Runnable mainSectionEmployeeCallback = getMainSectionCharacterCallback(imageView);
		ImageLoader.getInstance().displayImage(employee.getImageUrlForPose(1), imageView, ImageOptions.getInstance().getImageEmpleadoOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mainSectionEmployeeCallback.run();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mainSectionEmployeeCallback.run();
			}
		});
	}

	/**
	 * The real face is loaded only for a team whose config entry is corporativo; otherwise the
	 * hidden portrait is shown. The shirt is loaded when there is a view for it.
	 */
	@Override
	public void loadTaggedShirtAndFace(String caraUrl, String camisetaUrl, Footballer footballer,
			ImageView portraitImage, ImageView shirtImage, final Runnable callback) {
		String teamKey = footballer.getRealTeamId() + "";
		boolean corporativo = Config.config_todos_equipos != null && Config.config_todos_equipos.containsKey(teamKey)
				&& Config.config_todos_equipos.get(teamKey).corporativo == 1;

		if (corporativo)
			ImageLoader.getInstance().displayImage(getTaggedUrl(caraUrl, portraitImage), portraitImage, ImageOptions.getInstance().getImageFichajesOptionCara());
		else
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.portrait_oculto, portraitImage, ImageOptions.getInstance().getImageFichajesOptionCara());

		// A view without a shirt (PlayerView passes none) shows only the face.
		if (shirtImage == null)
			return;
		ImageLoader.getInstance().displayImage(getTaggedUrl(camisetaUrl, shirtImage), shirtImage, ImageOptions.getInstance().getImageFichajesOptionCamiseta(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callback != null) callback.run();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callback != null) callback.run();
			}
		});
	}

	// Slides the image in from the left while fading it in
	private Runnable getMainSectionCharacterCallback(final ImageView imageView) {
		return new Runnable() {
			@Override
			public void run() {
				android.view.ViewGroup.MarginLayoutParams rl = (android.view.ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
				rl.leftMargin = -(imageView.getWidth() / 3);
				imageView.setLayoutParams(rl);
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f, 1f);
				ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, "translationX", -imageView.getWidth(), 0f);
				AnimatorSet mAnimationSet = new AnimatorSet();
				mAnimationSet.playTogether(anim1, anim2);
				mAnimationSet.setInterpolator(new DecelerateInterpolator());
				mAnimationSet.start();
			}
		};
	}
}
