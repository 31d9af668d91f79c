/*
 * Settings screen fragment showing four notification toggles and an ad banner, with the toggle
 * logic kept in SettingsPresenterImpl. onCreateView inflates the layout. onActivityCreated wraps
 * the root in Views, creates the presenter, binds this fragment as its view and initializes it,
 * then sets the root id, hooks the click listeners and loads the ad. Each toggle click asks the
 * presenter to switch one notification. The enabled and disabled view methods then swap that
 * toggle's image between switch_on and switch_off. setUserInterfaceTexts colours the separators
 * and the title, and fills the labels from Lang.
 */
package com.fennenex.core.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.settings.presenter.SettingsPresenter;
import com.fennenex.core.settings.presenter.SettingsPresenterImpl;
import com.fennenex.core.settings.presenter.SettingsView;
import com.fennenex.data.Lang;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.view.FMBanner;

public class Settings extends CommonFragment implements SettingsView {
	private Views views;
	private SettingsPresenter presenter;
	
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout parameters, and the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.ajustes, container, false);
    }
    
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // views is built before the presenter is initialized, so any view method the presenter
        // calls during initialize finds it set.
        views = new Views(getView());
        //presenter
        presenter = new SettingsPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
        // The root view's id is replaced by the one LayoutIds gives for this layout.
        getView().setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.ajustes));
        
        // Listeners are hooked only after the presenter exists, because every click handler calls
        // into it.
        hookListeners();
        loadAd();
    }

	@Override
	public void setUserInterfaceTexts(int color)
	{
		// The same colour is used for both separators and for the notifications title text.
		views.get(R.id.ajustes_notificaciones_separador).setBackgroundColor(color);
		views.get(R.id.ajustes_sonidos_separador).setBackgroundColor(color);
		
		// Header
		((TextView)views.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "ajustes"));
		
		// notifications Title
		TextView ajustes_notificaciones_tv_titulo = (TextView)views.get(R.id.ajustes_notificaciones_tv_titulo);
		ajustes_notificaciones_tv_titulo.setText(Lang.get("ajustes", "notificaciones"));
		ajustes_notificaciones_tv_titulo.setTextColor(color);
		
		// notifications Texts
		((TextView)views.get(R.id.ajustes_notificaciones_tv_notif1)).setText(Lang.get("ajustes", "notif_energia"));
		((TextView)views.get(R.id.ajustes_notificaciones_tv_notif2)).setText(Lang.get("ajustes", "notif_mejora_jugador"));
		((TextView)views.get(R.id.ajustes_notificaciones_tv_notif3)).setText(Lang.get("ajustes", "notif_socios"));
		((TextView)views.get(R.id.ajustes_notificaciones_tv_notif4)).setText(Lang.get("ajustes", "notif_subastas"));
	}

	// PRIVATE
	
	private void hookListeners() {
		// Toggles 1 to 4 map to energy, improve, fans and free agents in that order; the enabled
		// and disabled setters below use the same ids.
		views.get(R.id.ajustes_notificaciones_tg_notif1).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				presenter.switchEnergyNotification();
			}
		});
		views.get(R.id.ajustes_notificaciones_tg_notif2).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				presenter.switchImproveNotification();
			}
		});
		views.get(R.id.ajustes_notificaciones_tg_notif3).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				presenter.switchFansNotification();
			}
		});
		views.get(R.id.ajustes_notificaciones_tg_notif4).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				presenter.switchFreeAgentsNotification();
			}
		});
	}
	
	private void loadAd() {
        FMBanner adview = (FMBanner) getView().findViewById(R.id.adview);
        // A layout without an adview simply gets no ad, rather than a failed cast or call.
        if (adview == null) return;
	    adview.loadAd(AdLocation.SETTINGS);
	}

	@Override
	public boolean isFullScreenFragment(){
		// This fragment is not shown full screen.
		return false;
	}

	//SetNotification Enabled/Disabled

	@Override public void setEnergyNotificationEnabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif1)).setImageResource(R.drawable.switch_on);
	}
	/**
	 * Each enabled and disabled pair changes only the image of the toggle that calls the matching
	 * presenter switch.
	 */
	@Override public void setEnergyNotificationDisabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif1)).setImageResource(R.drawable.switch_off);
	}
	@Override public void setImproveNotificationEnabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif2)).setImageResource(R.drawable.switch_on);
	}
	@Override public void setImproveNotificationDisabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif2)).setImageResource(R.drawable.switch_off);
	}
	@Override public void setFansNotificationEnabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif3)).setImageResource(R.drawable.switch_on);
	}
	@Override public void setFansNotificationDisabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif3)).setImageResource(R.drawable.switch_off);
	}
	@Override public void setFreeAgentsNotificationEnabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif4)).setImageResource(R.drawable.switch_on);
	}
	@Override public void setFreeAgentsNotificationDisabled() {
		((ImageView)views.get(R.id.ajustes_notificaciones_tg_notif4)).setImageResource(R.drawable.switch_off);
	}
}
