/*
 * Builds Universal Image Loader display options for the app's image views. Every set caches in
 * memory and on disk. The sets differ in scaling, placeholder, failure drawable and displayer
 * (simple, rounded or grayscale). The holder is a lazily created singleton: the default options
 * are built once and reused, while every other getter builds a fresh DisplayImageOptions on each
 * call.
 */
package com.fennenex.imagedownloader.universalimageloader;

import com.fennenex.core.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageOptions {
	
	/**
	 * volatile lets the double-checked locking in getInstance publish the fully constructed object
	 * to other threads.
	 */
	private static volatile ImageOptions instance = null;
	
	/**
	 * Static, so the default options built by the first getDefaultImageOptions call are shared by
	 * every later caller.
	 */
	private static DisplayImageOptions opt;
	
	public static ImageOptions getInstance() 
	{
		if (instance == null) {
			synchronized (ImageOptions.class) {
				// The second null check, inside the lock, stops two threads that both saw null
				// from each creating an instance.
				if (instance == null) {
					instance = new ImageOptions();
				}
			}
		}
		
        return instance;
    }
	
	public DisplayImageOptions getDefaultImageOptions()
	{
		if(opt == null)
		{
			opt = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)			
			.build();
		}
		
		return opt;
	}
	
	/**
	 * The given resource shows when the URI is empty and when the load fails; nothing is set for
	 * the loading state.
	 */
	public DisplayImageOptions getImageNotFoundOptions(int imageNotFoundResId)
	{	
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageForEmptyUri(imageNotFoundResId)
		.showImageOnFail(imageNotFoundResId)	
		.build();
	}
	
	/**
	 * grayScale true swaps the plain displayer for GrayScaleBitmapDisplayer; the loading resource
	 * appears in either case.
	 */
	public DisplayImageOptions getImageLoadingOptions(int imageLoadingResId, boolean grayScale)
	{	
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(imageLoadingResId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.displayer(grayScale ? new GrayScaleBitmapDisplayer(0) : new SimpleBitmapDisplayer())
		.build();
	}
	
	public DisplayImageOptions getRoundedImageOptions(int radius)
	{	
		return new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.displayer(new RoundedBitmapDisplayer(radius))
			.build();
	}
	
	/**
	 * Same as getImageBottle, except the loaded image is drawn in grayscale.
	 */
	public DisplayImageOptions getImageGrayScaleBottle() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_drink_off_fichaequipo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.displayer(new GrayScaleBitmapDisplayer(0))
		.build();
	}
	
	public DisplayImageOptions getImageBottle() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_drink_off_fichaequipo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();	
	}
	
	/**
	 * The hidden portrait stands in for empty URIs, loading and failure, matching the face
	 * fallback used by the Picasso downloader.
	 */
	public DisplayImageOptions getImageFichajesOptionCara() {
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageForEmptyUri(R.drawable.portrait_oculto)
		.showImageOnFail(R.drawable.portrait_oculto)
		.showImageOnLoading(R.drawable.portrait_oculto)
		.build();	
	}
	
	public DisplayImageOptions getImageFichajesOptionCamiseta() {
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageForEmptyUri(R.drawable.oficial)
		.showImageOnFail(R.drawable.oficial)
		.showImageOnLoading(R.drawable.oficial)
		.build();	
	}
	
	/**
	 * Unlike the other sets, this one scales by an integer sample factor rather than powers of
	 * two. It also clears the view before loading, so a reused view does not keep showing its
	 * previous image.
	 */
	public DisplayImageOptions getImageEmpleadoOptions()
	{
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.resetViewBeforeLoading(true)
		.showImageOnFail(R.drawable.default_directive)
		.build();		
	}
	
	public DisplayImageOptions getImageMainSectionPlayerOptions()
	{
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageOnFail(R.drawable.default_mainsection_player)
		.build();
	}
	
	public DisplayImageOptions getFranchiseShieldImageOptions()
	{
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageOnLoading(R.drawable.shield_default_android)
		.showImageOnFail(R.drawable.shield_default_android)
		.build();
	}
}
