/*
 * Implements the ImageDownloader contract on top of Picasso's shared instance. It loads URLs into
 * ImageViews or callback targets, with optional placeholders, error drawables and circle or
 * grayscale transforms. The "Tagged" variants first rewrite the URL with
 * ImageUtils.addDensityImageTagToUrl, using the img_cab string read from the view's resources, so
 * they need a non-null ImageView. getInstance returns one lazily created object, and initialize
 * stores a Context on it. The main-section employee load runs a slide-and-fade animation once
 * Picasso finishes, whether or not the load succeeded.
 */
package com.fennenex.imagedownloader.picasso;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.HomePlayer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImageDownloader implements ImageDownloader{
	private static PicassoImageDownloader instance;
	
	private Context context;
	
	private PicassoImageDownloader()
	{
	}
	
	/**
	 * synchronized makes the null check and the creation atomic, so concurrent first callers all
	 * receive the same object.
	 */
	public static synchronized PicassoImageDownloader getInstance()
	{
		if(instance == null)
			instance = new PicassoImageDownloader();
		
		return instance;
	}
	
	@Override
	public void initialize(Context context)
	{
		this.context = context;
	}

	@Override
	public void setImageCache(String url, ImageView imageView)
	{
		// A null view returns here without starting any load.
		if(imageView == null)
			return;
		
		Picasso.get()
			.load(url)
			.into(imageView);
	}

	@Override
	public void setImageCache(String url, final ImageDownloaderTarget target) {
		// Only a successful load reaches the caller's target; the failure and prepare callbacks do
		// nothing, so the target hears nothing when a load fails.
		Picasso.get()
				.load(url)
				.into(new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						target.onBitmapLoaded(bitmap);
					}

					@Override
					public void onBitmapFailed(Exception e, Drawable errorDrawable) {

					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {

					}
				});
	}

	@Override
	public void setImageCacheTagged(String url, ImageView imageView) {
		setImageCache(url, imageView);
	}

	@Override
	public void setImageCacheTagged(String url, ImageDownloaderTarget target) {
		setImageCache(url, target);
	}

	@Override
	public void setImageCacheWithCallback(String url, ImageView imageView, final Runnable callback)
	{
		// The callback runs on both success and error, so callers get a completion signal rather
		// than a success signal.
		Picasso.get()
			.load(url)
			.into(imageView, new com.squareup.picasso.Callback() {
				@Override
				public void onSuccess() {
					callback.run();
				}

				@Override
				public void onError(Exception e) {
					callback.run();
				}
			}
			);
	}

	@Override
	public void setRoundedImageTagged(String url, ImageView imageView)
	{
		// CircleTransform crops the bitmap fetched from the density-tagged URL into a circle
		// before it is shown.
		Picasso.get()
			.load(ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab)))
			.transform(new CircleTransform())
			.into(imageView);
	}

	@Override
	public void setRoundedImage(String url, ImageView imageView)
	{
		Picasso.get()
			.load(url)
			.transform(new CircleTransform())
			.into(imageView);
	}

	@Override
	public void setShieldImageTagged(String url, ImageView imageView)
	{
		Picasso.get()
			.load(ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab)))
			.placeholder(R.drawable.shield_default_android)
			.error(R.drawable.shield_default_android)
			.into(imageView);
	}

	/**
	 * This does the same as setShieldImageTagged: it loads the density-tagged URL with the default
	 * shield as both placeholder and error image.
	 */
	@Override
	public void setShieldImageLowRes(String url, ImageView imageView)
	{
		Picasso.get()
			.load(ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab)))
			.placeholder(R.drawable.shield_default_android)
			.error(R.drawable.shield_default_android)
			.into(imageView);
	}

	@Override
	public void setShieldImage(String url, ImageView imageView)
	{
		Picasso.get()
			.load(url)
			.placeholder(R.drawable.shield_default_android)
			.error(R.drawable.shield_default_android)
			.into(imageView);
	}

	@Override
	public void setImageTaggedWithResIdOnError(String url, ImageView imageView, int resId)
	{
		Picasso.get()
			.load(ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab)))
			.error(resId)
			.into(imageView);
	}

	@Override
	public void setImageWithResIdOnError(String url, ImageView imageView, int resId)
	{
		Picasso.get()
			.load(url)
			.error(resId)
			.into(imageView);
	}

	@Override
	public void setImageTaggedWithResIdOnLoading(String url, ImageView imageView, int resId, boolean grayScale)
	{
		// The grayscale branch passes the same Picasso instance it loads with into
		// GrayscaleTransform.
		if(grayScale)
		{
			Picasso p = Picasso.get();
			p.load(ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab)))
				.placeholder(resId)
				.transform(new GrayscaleTransform(p))
				.into(imageView);
		}
		else {
			Picasso.get()
					.load(ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab)))
					.placeholder(resId)
					.into(imageView);
		}
	}

	@Override
	public void setImageWithResIdOnLoading(String url, ImageView imageView, int resId, boolean grayScale)
	{
		if(grayScale)
		{
			Picasso p = Picasso.get();
			p.load(url)
				.placeholder(resId)
				.transform(new GrayscaleTransform(p))
				.into(imageView);
		}
		else {
			Picasso.get()
				.load(url)
				.placeholder(resId)
				.into(imageView);
		}
	}
	
	@Override
	public void preloadImageEmployee(String url) {
	}
	
	@Override
	public void setImageEmployeeAlta(ImageView imageView, String url, Runnable runnable) {
	}
	
	@Override
	public void setImageEmployee(String url, ImageView imageView) {
		Picasso.get()
			.load(url)
			.error(R.drawable.default_directive)
			.into(imageView);
	}
	
	@Override
	public void setImageMainSectionEmployee(ImageView imageView, Employee employee) {
		setImageMainSectionEmployee(imageView, employee, false);
	}
	
	@Override
	public void setImageMainSectionEmployee(ImageView imageView, Employee employee, boolean preload) {
		// The animation runnable is built before the load so the Picasso callback can run it on
		// both success and error.
		final Runnable mainSectionEmployeeCallback = getMainSectionCharacterCallback(imageView);
		// The pose 1 image is the one fetched for the main section.
		String imgUrl = employee.getImageUrlForPose(1);
		Picasso.get()
			.load(imgUrl)
			.error(R.drawable.default_directive)
			.into(imageView, new com.squareup.picasso.Callback() {
				@Override
				public void onSuccess() {
					mainSectionEmployeeCallback.run();
				}

				@Override
				public void onError(Exception e) {
					mainSectionEmployeeCallback.run();
				}
			});	
	}
	
	@Override
	public void setImageMainSectionPlayer(HomePlayer homePlayer, String imgUrl) {
	}
	
	// Slides the image in from the left while fading it in
	private Runnable getMainSectionCharacterCallback(final ImageView imageView){
		return new Runnable() {
			@Override
			public void run()
			{
				// The cast requires the view's layout params to be RelativeLayout.LayoutParams;
				// any other type throws ClassCastException.
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
				// For a 300-pixel-wide view this sets leftMargin to -100 and animates translationX
				// from -300 to 0, so the image slides right into place. Alpha's keyframes 0, 1, 1
				// make it reach full opacity at the midpoint of the animation and hold there.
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
	
	@Override
	public void loadTaggedShirtAndFace(String caraUrl, String camisetaUrl, 
			Footballer footballer,
			ImageView portraitImage,
			ImageView shirtImage,
			final Runnable callback)
	{
		int hiddenPortraitDrawable = R.drawable.portrait_oculto;
		int officialDrawable = R.drawable.oficial;
		String cabTag = portraitImage.getResources().getString(R.string.img_cab);
		
		// Team ids are looked up as string keys; a null config map or a missing key counts as not
		// configured.
		boolean teamInConfig = Config.config_todos_equipos != null && Config.config_todos_equipos.containsKey(footballer.getRealTeamId()+"");
		boolean corporativo = teamInConfig && Config.config_todos_equipos.get(footballer.getRealTeamId() + "").corporativo == 1;

		// The real face is fetched only for a configured team whose corporativo flag equals 1.
		// Otherwise the hidden-portrait drawable itself is loaded, and no face URL is requested.
		if(teamInConfig && corporativo)
			Picasso.get()
				.load(ImageUtils.addDensityImageTagToUrl(caraUrl, cabTag))
				.placeholder(hiddenPortraitDrawable)
				.error(hiddenPortraitDrawable)
				.into(portraitImage);
		else
			Picasso.get()
				.load(hiddenPortraitDrawable)
				.placeholder(hiddenPortraitDrawable)
				.error(hiddenPortraitDrawable)
				.into(portraitImage);

		// The shirt is always loaded from its tagged URL, with the official drawable shown while
		// loading and on error.
		Picasso.get()
			.load(ImageUtils.addDensityImageTagToUrl(camisetaUrl, cabTag))
			.placeholder(officialDrawable)
			.error(officialDrawable)
			.into(shirtImage);		
	}

	@Override
	public void setImageCacheTagged(String url, final ImageView imageView, final Callback callback) {
		if(url != null && !url.startsWith("drawable://"))
			url = ImageUtils.addDensityImageTagToUrl(url, imageView.getResources().getString(R.string.img_cab));

		Picasso.get()
				.load(url)
				.into(imageView, new com.squareup.picasso.Callback() {
					@Override
					public void onSuccess() {
						// Each outcome hands the loaded view back to the caller's callback.
						callback.onSuccess(imageView);
					}

					@Override
					public void onError(Exception e) {
						callback.onError(imageView);
					}
				});
	}
}
