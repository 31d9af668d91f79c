/*
 * Adds to BaseBehavior's activity services the calls screens use to switch fragments inside the
 * tabs, look up the current or a tagged fragment, and reach the tab host and shared views. It also
 * shares home data, promotions and the billing manager.
 */
package com.fennenex.interfaces;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.fennenex.billing.BillingManager;
import com.fennenex.model.promotions.Promotion;

import java.util.List;

import org.json.JSONObject;

/**
 * Implemented by MainActivity: fragment navigation inside the tabs and the data the screens share.
 */
public interface MiInterfaz extends BaseBehavior {
	void cambiarDeFragment(Fragment fragment);

	void cambiarDeFragment(Fragment fragment, boolean forceShow);

	/**
	 * Same signature as in IMainActivityFragment, so a class implementing both supplies one method
	 * for both.
	 */
	void finishFragment();

	Fragment getCurrentFragment();

	Fragment getFragmentByTag(String tag);

	List<Fragment> getFragmentList();

	View getCommonBackground();

	void setMenuActive(boolean active);

	JSONObject getHomeFirstData();

	Bundle getHomeNotificacion();

	List<Promotion> getPromotions();

	void setPromotions(List<Promotion> promotions);

	BillingManager getBillingManager();

	ViewGroup getTabsViewGroup();

	TabHost getTabHost();
}
