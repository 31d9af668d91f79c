/*
 * Builds Universal Image Loader DisplayImageOptions presets that callers pass when displaying
 * images. A single instance is shared through getInstance, which uses double-checked locking on a
 * volatile field. getImageOptions lazily builds one static options object and reuses it, while
 * every other method builds a new object on each call. The presets vary in whether they cache in
 * memory, on disk or both, which drawable is shown for an empty URI, a failed load or while
 * loading, whether the view is reset first, and which displayer renders the bitmap.
 */
package com.fennenex.imagedownloader;

import com.fennenex.core.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CroppedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.GrayScaleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageOptions {
	
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed object.
	 */
	private static volatile ImageOptions instance;
	
	/**
	 * Static, so it is shared by all instances; it is built on the first getImageOptions call and
	 * reused after that.
	 */
	private static DisplayImageOptions opt;
	
	
	/**
	 * After the first call this returns the same object each time, with memory and disk caching
	 * and no placeholder drawables.
	 */
	public DisplayImageOptions getImageOptions(){
		if(opt == null ){
			opt = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		}
		return opt;
	}
	
	/**
	 * The same resource id is shown both when the URI is empty and when loading fails.
	 */
	public DisplayImageOptions getImageNotFoundOptions(int defaultImage){
		DisplayImageOptions optBackground = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showImageForEmptyUri(defaultImage)
		.showImageOnFail(defaultImage)	
		.build();
	
		return optBackground;
	}
	
	/**
	 * Same settings as getImageOptions, but a new object is built on every call.
	 */
	public DisplayImageOptions getImageBackgroundOptions(){
		DisplayImageOptions optBackground = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	
		return optBackground;
	}
	
	/**
	 * radius is the corner radius in pixels. The view is reset before each load.
	 */
	public DisplayImageOptions getImageFacebookOptions(int radius){
		// Rounding is done by RoundedBitmapDisplayer at display time, so cached bitmaps stay
		// unrounded.
		DisplayImageOptions optImageTiendaDefault = new DisplayImageOptions.Builder()	
	    .cacheInMemory()  
	    .cacheOnDisc()
	    .resetViewBeforeLoading()
	    .displayer(new RoundedBitmapDisplayer(radius))
	    .build();	
		return optImageTiendaDefault;
	}
	
	public DisplayImageOptions getImageMegapremioOptions(){
		DisplayImageOptions optBackground = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showImageForEmptyUri(R.drawable.home_megaprize)
		.showImageOnFail(R.drawable.home_megaprize)
		.build();
	
		return optBackground;
	}
	
	
	/**
	 * The launcher icon is shown while the image loads, and the bitmap is rendered through
	 * GrayScaleBitmapDisplayer.
	 */
	public DisplayImageOptions getImageGrayScaleOption(){
		DisplayImageOptions optGrayScale = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new GrayScaleBitmapDisplayer(0))
		.build();
		
		return optGrayScale;
	}
	
	public DisplayImageOptions getImageFichajesOptionCara(){
		DisplayImageOptions optFichajesCara = new DisplayImageOptions.Builder()
	    .cacheInMemory()
	    .cacheOnDisc()
	    .showImageForEmptyUri(R.drawable.cara_default)
	    .showImageOnFail(R.drawable.cara_default)
	    .build();	
		return optFichajesCara;
	}
	
	public DisplayImageOptions getImageFichajesOptionCamiseta(){
		DisplayImageOptions optFichajesCamiseta = new DisplayImageOptions.Builder()
	    .cacheInMemory()
	    .cacheOnDisc()
	    .showImageForEmptyUri(R.drawable.oficial)
		.showImageOnFail(R.drawable.oficial)
	    .build();
		
		return optFichajesCamiseta;
	}
	
	/**
	 * Unlike the no-argument overload, this clears the view before loading, so a reused view does
	 * not keep showing its previous image until the new one arrives.
	 */
	public DisplayImageOptions getImageFichajesOptionCamiseta(int drawable){
		DisplayImageOptions optFichajesCamiseta = new DisplayImageOptions.Builder()
	    .cacheInMemory()
	    .cacheOnDisc()
	    .resetViewBeforeLoading()
	    .showImageForEmptyUri(drawable)
		.showImageOnFail(drawable)
	    .build();
		
		return optFichajesCamiseta;
	}
	
	/**
	 * Same placeholders as getImageFichajesOptionCara, plus a view reset and a
	 * CroppedBitmapDisplayer built with 80 and 80.
	 */
	public DisplayImageOptions getImageFichajesOptionCaraCropped(){
		DisplayImageOptions optFichajesCara = new DisplayImageOptions.Builder()
	    .cacheInMemory()
	    .cacheOnDisc()
	    .resetViewBeforeLoading()
	    .showImageForEmptyUri(R.drawable.cara_default)
	    .showImageOnFail(R.drawable.cara_default)
	    .displayer(new CroppedBitmapDisplayer(80, 80))
	    .build();	
		return optFichajesCara;
	}
	
	public DisplayImageOptions getImageFichajesOptionCamisetaCropped(){
		DisplayImageOptions optFichajesCamiseta = new DisplayImageOptions.Builder()
	    .cacheInMemory()
	    .cacheOnDisc()
	    .resetViewBeforeLoading()
	    .showImageForEmptyUri(R.drawable.oficial)
		.showImageOnFail(R.drawable.oficial)
		.displayer(new CroppedBitmapDisplayer(80, 80))
	    .build();
		
		return optFichajesCamiseta;
	}
	
	public DisplayImageOptions getImageFichajesOptionCamisetaCropped(int defaultDrawable){
		DisplayImageOptions optFichajesCamiseta = new DisplayImageOptions.Builder()
	    .cacheInMemory()
	    .cacheOnDisc()
	    .resetViewBeforeLoading()
	    .showImageForEmptyUri(defaultDrawable)
		.showImageOnFail(defaultDrawable)
		.displayer(new CroppedBitmapDisplayer(80, 80))
	    .build();
		
		return optFichajesCamiseta;
	}
	
	/**
	 * Disk cache only, so each display decodes again from disk instead of reusing a bitmap held in
	 * memory.
	 */
	public DisplayImageOptions getImageEscritorioOptions(){
		DisplayImageOptions optEscritorio = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.build();
		return optEscritorio;
	}
	
	public DisplayImageOptions getImageInstalacionesOptions(){
		DisplayImageOptions optInstalaciones = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.build();
		return optInstalaciones;
	}

	/**
	 * Memory cache only, so nothing is written to disk and the image is fetched again once it
	 * leaves memory.
	 */
	public DisplayImageOptions getImageFichaEquipoInstalacionesOptions(){
		DisplayImageOptions optFichaEquipoInstalaciones = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.build();
		return optFichaEquipoInstalaciones;
	}
	
	/**
	 * Sets a placeholder only for failed loads; an empty URI leaves the view without one.
	 */
	public DisplayImageOptions getImageEmpleadoOptions(){
		DisplayImageOptions optImageTiendaDefault = new DisplayImageOptions.Builder()	
	    .cacheInMemory()  
	    .cacheOnDisc()
	    .resetViewBeforeLoading()
	    .showImageOnFail(R.drawable.employed_0_1)
	    .build();	
		return optImageTiendaDefault;
	}
	
	/**
	 * Memory-only caching with the launcher icon as both the loading stub and the empty-URI image;
	 * a failed load has no placeholder.
	 */
	public DisplayImageOptions getImageMemCacheOptions(){
		DisplayImageOptions optEscritorio = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory()
		.build();
		return optEscritorio;
	}
		
	/**
	 * The outer check skips the lock once the instance exists, and the inner check stops two
	 * threads that both saw null from each creating one.
	 */
	public static ImageOptions getInstance(){
		if(instance == null)
			synchronized (ImageOptions.class) {
				if(instance == null){
					instance = new ImageOptions();
				}
			}
			return instance;
	}
}
