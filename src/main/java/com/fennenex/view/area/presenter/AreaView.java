/*
 * Display operations of one job area: show and hide pairs for its layers, name and image setters,
 * and triggers for its animation and for hiring.
 */
package com.fennenex.view.area.presenter;

public interface AreaView {
	void hideLockImage();

	void hideGrayLayer();

	void hideAnimationLayer();

	void showAnimationLayer();

	void setName(String name);

	void setNameAllCaps();

	void unsetNameAllCaps();

	void setImage(String name);

	void launchAreaAnimation();

	void hideGiftImage();

	void showGiftImage();

	void setGiftImage(String name);

	void hideShine();

	void showShine();

	void showGrayLayer();

	void showLockImage();

	void launchHireEmployee();
}
