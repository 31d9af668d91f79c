/*
 * Shows the team menu: four image buttons, each labelled with an uppercased translated text, that
 * open the lineup, training, player improvement and employee hiring screens. After the view is
 * created, it draws the employee image from the second coach's level and starts button animation.
 * Each time the fragment is visible, it is tracked as a Flurry page view and a timed event.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;

//Muestra las opciones del equipo

public class Equipo extends CommonFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.equipo, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first. By this point onCreateView has returned, so the getView() calls in the
        // three helpers below find the inflated layout.
        super.onActivityCreated(savedInstanceState);
        loadResources();
        loadTextos();
        setListeners();
    }
	
	private void loadTextos(){
		((TextView)getView().findViewById(R.id.equipo_tv_alineacion)).setText(Lang.get("seccion", "alineacion").toUpperCase());
		((TextView)getView().findViewById(R.id.equipo_tv_entrenamiento)).setText(Lang.get("seccion", "entrenamiento").toUpperCase());
		((TextView)getView().findViewById(R.id.equipo_tv_mejorar_jugador)).setText(Lang.get("seccion", "mejorar_jugador").toUpperCase());
		((TextView)getView().findViewById(R.id.equipo_tv_contratar_empleado)).setText(Lang.get("seccion", "contratar_entrenador").toUpperCase());
	}
	
	private void setListeners(){
		// Each tap builds a fresh fragment instance, so the target screen never reuses state from
		// an earlier visit.
		getView().findViewById(R.id.equipo_iv_alineacion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Alineacion(), true);
			}
		});
		getView().findViewById(R.id.equipo_iv_entrenamiento).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Entrenamiento(), true);
			}
		});
		getView().findViewById(R.id.equipo_iv_mejorar_jugador).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Mejorar(), true);
			}
		});
		getView().findViewById(R.id.equipo_iv_contratar_empleado).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new ContratarEmpleado(), true);
			}
		});
	}
	
	public void loadResources(){
		// The method is public and can be called when no view exists, for example before
		// onCreateView or after the view is destroyed. The guard skips image and animation work in
		// that case.
		if(getView() != null){
			//fotos empleado
			ImageView ivEmployed = (ImageView) getView().findViewById(R.id.equipo_iv_jugador);
			// The image drawn depends on the second coach's current level, so hiring or upgrading
			// that coach changes it on the next load.
			int level = Empleados.getSegundoEntrenadorEmp().getNivel();
			ImageDownloader.setImageEmployed(ivEmployed, Integer.parseInt("1"), level);
			animButtons();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onPageView();
		// The true flag makes this a timed event. It is closed in onStop by endTimedEvent, which
		// must use the identical name string built from getClass().getName().
		FlurryAgent.logEvent("Fragment: "+getClass().getName(), true);
	}

	@Override
	public void onStop() {
		FlurryAgent.endTimedEvent("Fragment: "+getClass().getName());
		super.onStop();
	}
}
