/*
 * Shows one job area as a fading, layered item and lets AreaPresenterImpl drive it through the
 * AreaView methods. The constructors inflate the item layout and create the presenter. After that,
 * setArea stores the callback and hands the JobArea to the presenter, which sets the name, the
 * image and which layers show. startAreaAnimation goes through the presenter, which either asks
 * the callback to hire an employee or starts the animation layer. When that animation ends, the
 * presenter switches the item to the gift view and the callback hears about it. Every show and
 * hide is a 200 ms alpha fade.
 */
package com.fennenex.view.area;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.jobs.jobselector.model.JobArea;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.view.area.presenter.AreaPresenter;
import com.fennenex.view.area.presenter.AreaPresenterImpl;
import com.fennenex.view.area.presenter.AreaView;

public class Area 
	extends FrameLayout
	implements	AreaView 
{
	// Constantes y enums.
	private static final int FADE_DURATION = 200;

	// Atributos.
	private AreaPresenter presenter;
	/**
	 * Lookup helper over the inflated children, built in inflateViews; every AreaView method here
	 * reads its views through it.
	 */
	private Views views;
	private AreaCallback callback;
	
	// -----------------------------------------------------------------------------------------------------
	// Constructores.
	public Area(Context context) {
		super(context);
		init();
	}

	public Area(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public Area(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * The layout is inflated before the presenter is created, so views already exist before any
	 * presenter call reaches this object.
	 */
	private void init(){
		inflateViews();
		presenter = new AreaPresenterImpl();
		presenter.setView(this);
	}
	
	private void inflateViews() {
		Layer.inflar(getContext(), R.layout.item_job_area, this, true);
		views = new Views(this);
	}
	
	// -----------------------------------------------------------------------------------------------------
	// Puesta de valores.
	public void setArea(AreaCallback callback, JobArea area){
		// The callback is stored before initialize runs; startAreaAnimation, launchHireEmployee
		// and the animation end listener all read it later.
		this.callback = callback;
		presenter.initialize(area);
	}
	
	// -----------------------------------------------------------------------------------------------------
	// Interface AreaView
	@Override
	public void hideLockImage() {
		hideView(views.get(R.id.item_job_area_iv_lock));
	}
	
	@Override
	public void hideGrayLayer() {
		hideView(views.get(R.id.item_job_area_iv_gray_layer));
	}

	@Override
	public void hideAnimationLayer() {
		hideView(views.get(R.id.item_job_area_txv_animation));
	}

	@Override
	public void setName(String name) {
		if(views != null && views.get(R.id.item_job_area_tv_name) != null) {
			((TextView)views.get(R.id.item_job_area_tv_name)).setText(name);
		}
	}

	@Override
	public void setImage(String name) {
		ImageView ivArea = (ImageView)views.get(R.id.item_job_area_iv_area);
		ImageDownloaderProvider.get().setImageCache(name, ivArea);
	}

	public void startAreaAnimation() {
		// Until setArea has supplied a callback, nothing happens here, not even the locked path
		// that would launch hiring.
		if(callback == null) return;
		presenter.startAreaAnimation();
		// The start notification also fires when the presenter took the locked path or had no
		// area, so it does not prove an animation began.
		callback.onAreaAnimationStart();
	}

	@Override
	public void showAnimationLayer() {
		showView(views.get(R.id.item_job_area_txv_animation));
	}

	@Override
	public void launchAreaAnimation() {
		// The animation layer must be an AreaAnimationRenderer in the layout, or this cast throws.
		AreaAnimationRenderer areaAnimationRenderer = (AreaAnimationRenderer)views.get(R.id.item_job_area_txv_animation);
		// A fresh listener is added on every launch; at the end, the presenter first swaps in the
		// gift, then the callback is told.
		areaAnimationRenderer.addAnimatorListener(new AnimListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(getContext() == null) return;
				presenter.onAreaAnimationEnd();
				if (callback != null){
					callback.onAreaAnimationEnd();
				}
			}
		});
		areaAnimationRenderer.startAnimation();
	}

	@Override
	public void setNameAllCaps() {
		((TextView)views.get(R.id.item_job_area_tv_name)).setAllCaps(true);
	}

	@Override
	public void unsetNameAllCaps() {
		// Unlike setNameAllCaps, this returns quietly when the name view is not found.
		if(views.get(R.id.item_job_area_tv_name) == null) return;
		((TextView)views.get(R.id.item_job_area_tv_name)).setAllCaps(false);
	}

	@Override
	public void hideGiftImage() {
		hideView(views.get(R.id.item_job_area_iv_gift));
	}
	
	@Override
	public void showGiftImage() {
		showView(views.get(R.id.item_job_area_iv_gift));
	}
	
	@Override
	public void setGiftImage(String name) {
		ImageView ivArea = (ImageView)views.get(R.id.item_job_area_iv_gift);
		ImageDownloaderProvider.get().setImageCacheTagged(name, ivArea);
	}

	@Override
	public void hideShine() {
		hideView(views.get(R.id.item_job_area_iv_shine));
	}

	@Override
	public void showShine() {
		showView(views.get(R.id.item_job_area_iv_shine));
	}

	// -----------------------------------------------------------------------------------------------------
	// API interna.
	public void lock(){
		// The presenter ignores repeated locks, so calling this twice shows the lock and gray
		// layers only once.
		presenter.onLock();
	}

	@Override
	public void showGrayLayer() {
		showView(views.get(R.id.item_job_area_iv_gray_layer));
	}

	@Override
	public void showLockImage() {
		showView(views.get(R.id.item_job_area_iv_lock));
	}
	
	private void hideView(View v){
		// Only alpha changes, so the view stays in the layout and keeps receiving touches. For
		// example, a view at alpha 1 fades to 0 over 200 ms; a view already at 0 animates from 0
		// to 0.
		ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha",v.getAlpha(), 0);
		oa.setDuration(FADE_DURATION);
		oa.start();
	}
	
	private void showView(View v){
		if(v == null) return;
		ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha",v.getAlpha(), 1);
		oa.setDuration(FADE_DURATION);
		oa.start();		
	}
	
	// -----------------------------------------------------------------------------------------------------
	// Interface AreaView
	@Override
	public void launchHireEmployee() {
		callback.launchHireEmployee();
	}
	
	public void revealHiddenGift(){
		// Shows the bonus name and image straight away, the same as at the end of the animation,
		// without playing it.
		presenter.revealHiddenGift();
	}
	
	// -----------------------------------------------------------------------------------------------------
	// Interfaces
	public interface AreaCallback{
		public void onAreaAnimationEnd();
		public void onAreaAnimationStart();
		
		public void launchHireEmployee();		
	}
}
