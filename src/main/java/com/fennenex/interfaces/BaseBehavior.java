package com.fennenex.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.facebook.FacebookManager;

/**
 * What dialogs, layers and errors need from the hosting activity: its context, the layer stack
 * (views stacked over the screen), the loading transition, back handling and restarts.
 */
public interface BaseBehavior {
	Activity getActivity();

	Context getMApplicationContext();

	FacebookManager getFacebookManager();

	ViewGroup getParentViewContainer();

	void setLayer(View view);

	/**
	 * Inserts the layer at the given position of the stack, 0 being the bottom.
	 */
	void setLayer(View view, int index);

	View getLayerById(int id);

	void removeLayerById(int id);

	View getLastLayer();

	View removeLastLayer();

	void removeAllViews();

	void setTransition(boolean show);

	void setTransition(boolean show, boolean hideLoading);

	void setBackEnabled(boolean enabled);

	/**
	 * The runnable runs on the next back press. With checkBack set, that press is consumed.
	 */
	void checkBackRunnable(boolean checkBack, Runnable runnable);

	/** The action that the next Back runs, as set by checkBackRunnable; null when none. */
	Runnable getBackRunnable();

	void showInfoDialog(String info);

	void showNoConnectionDialog(String message);

	void reiniciar(boolean comingFromLogout);

	void reiniciarToLauncher();
}
