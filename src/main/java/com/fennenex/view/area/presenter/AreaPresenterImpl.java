/*
 * Keeps the shown JobArea and a lock flag, and turns them into AreaView calls. setView must come
 * before initialize, since initialize draws through the view at once. A locked area sends start
 * requests to hiring instead of animating. The end of the animation, or revealHiddenGift, replaces
 * the name with the bonus name and shows the gift and the shine.
 */
package com.fennenex.view.area.presenter;

import com.fennenex.core.R;
import com.fennenex.core.jobs.jobselector.model.JobArea;

public class AreaPresenterImpl implements AreaPresenter {

	//Atributos
	private AreaView view;
	private JobArea area;
	private boolean isLocked;
	
	@Override
	public void setView(AreaView view) {
		this.view = view;
	}

	@Override
	public void initialize(JobArea area) {
		this.area = area;
		// initialize always clears the lock, so a lock applied earlier must be applied again
		// afterwards.
		this.isLocked = false;
		this.loadArea();
	}
	
	private void loadArea(){
		this.unlock();
		this.view.setNameAllCaps();
		this.view.setName(area.getName());
		this.view.hideShine();
		this.view.setImage("drawable://"+area.getDrawableId());
		this.view.hideGiftImage();		
		this.view.hideAnimationLayer();
	}
	
	private void unlock(){
		this.view.hideLockImage();
		this.view.hideGrayLayer();		
	}
	
	@Override
	public void startAreaAnimation() {
		if (isLocked){
			view.launchHireEmployee();
			return;
		}
		
		// Before initialize there is no area, so starting does nothing.
		if(area == null) return;		
		
		area.setSelected(true);
		this.loadArea();
		view.showAnimationLayer();
		view.launchAreaAnimation();
	}

	@Override
	public void onAreaAnimationEnd() {
		this.loadGift();
	}
	
	private void loadGift(){
		this.view.unsetNameAllCaps();
		// loadGift needs an area whose bonus is not null.
		this.view.setName(area.getBonus().getFullName());
		this.view.showGiftImage();
		this.view.showShine();
		this.view.setGiftImage(this.getBonusImage(area.getBonus().getType()));
	}
	
	private String getBonusImage(int bonusType) {
		if(1 == bonusType)			return "drawable://"+R.drawable.shield_inicio;
		if(2 == bonusType)			return "drawable://"+R.drawable.cash_inicio;
		if(5 == bonusType)	return "drawable://"+R.drawable.experience_inicio;
		if(4 == bonusType)			return area.getBonus().getImageUri();
		
		return "";
	}

	@Override
	public void onLock() {
		if (isLocked){
			return;
		}
		lock();
	}

	@Override
	public void revealHiddenGift() {
		this.loadGift();
	}
	
	private void lock(){
		isLocked = true;
		view.showLockImage();
		view.showGrayLayer();
	}
}
