/*
 * Shows the finance section screen. After the layout is inflated, onActivityCreated fills the
 * employee image, the translated section titles, the click handlers that switch to the bank,
 * members and club-shop fragments, and the visibility of the members and club-shop panels. The
 * members panel and its pending-request badge depend on the finance employee held in Empleados and
 * on the request count in Usuario. Analytics timing runs from onStart to onStop.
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
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;

public class Finanzas extends CommonFragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.finanzas, container, false);
	}
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// All four steps look up children of getView(), which exists only after onCreateView has
		// returned the inflated layout, so they run here rather than earlier.
		loadResources();
		loadTextos();
		loadListeners();
		loadData();
	}	
	//Textos multiidioma
	private void loadTextos(){
		((TextView)getView().findViewById(R.id.finanzas_tv_banco)).setText(Lang.get("seccion", "banco").toUpperCase());
		((TextView)getView().findViewById(R.id.finanzas_tv_socios)).setText(Lang.get("seccion", "socios").toUpperCase());
		((TextView)getView().findViewById(R.id.finanzas_tv_club_shop)).setText(Lang.get("seccion", "licencias").toUpperCase());
	}	
	/**
	 * Rewrites the members badge from the user's pending request count: a count of 3 shows "3" and
	 * makes the badge visible, while 0 or less resets the text to "0" and hides it. The null
	 * checks let it be called when the fragment has no layout.
	 */
	public void updateSociosBadge(){
		if(getView()!=null){
			TextView tv_socios = ((TextView)getView().findViewById(R.id.finanzas_tv_badge_socios));
			if(tv_socios!=null){
				if(Usuario.getInstance().getNumSolicitudesSocios()>0){
					tv_socios.setText(Usuario.getInstance().getNumSolicitudesSocios()+"");
					tv_socios.setVisibility(View.VISIBLE);
				}
				else{
					tv_socios.setText("0");
					tv_socios.setVisibility(View.GONE);
				}
			}
		}
	}

	private void loadData() {
		// The members panel shows only when the finance employee reports members enabled, and the
		// badge is refreshed only in that case; when the panel is hidden, the badge keeps whatever
		// it last showed.
		if(Empleados.getFinanzasEmp().isSociosEnabled()) {
			getView().findViewById(R.id.finanzas_rl_socios).setVisibility(View.VISIBLE);
			updateSociosBadge();
		} else {
			getView().findViewById(R.id.finanzas_rl_socios).setVisibility(View.GONE);
		}

		// The club shop panel is visible only when Config.lic is exactly 10000.
		if(Config.lic == 10000){
			getView().findViewById(R.id.finanzas_rl_club_shop).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.finanzas_rl_club_shop).setVisibility(View.GONE);
		}
	}
	
	//Carga de recursos que cambian dependiendo del empleado seleccionado
	public void loadResources(){
		// The employee's level picks which image ImageDownloader sets, with FINANZAS parsed from
		// "2" to 2 as the employee type.
		if(getView()!=null){
			ImageView ivEmployed = (ImageView)getView().findViewById(R.id.finanzas_iv_jugador);
			int level = Empleados.getFinanzasEmp().getNivel();
	    	ImageDownloader.setImageEmployed(ivEmployed, Integer.parseInt(Empleados.FINANZAS), level);

			this.animButtons();
		}
	}
	private void loadListeners(){
		getView().findViewById(R.id.finanzas_iv_banco).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Banco());
			}
		});			
		getView().findViewById(R.id.finanzas_iv_socios).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Socios());
			}
		});		
		getView().findViewById(R.id.finanzas_iv_club_shop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the bank and members buttons, the club shop switch passes true as an
				// extra argument to cambiarDeFragment.
				miInterfaz.cambiarDeFragment(new ClubShop(), true);
			}
		});		
	}

	@Override
    public void onStart() {
        super.onStart();

        FlurryAgent.onPageView();
        // The event key is the full class name; onStop rebuilds the same string to end the timed
        // event.
        FlurryAgent.logEvent("Fragment: " + this.getClass().getName(), true);
    }

    @Override
    public void onStop(){
        FlurryAgent.endTimedEvent("Fragment: " + this.getClass().getName());

        super.onStop();
    }	
}
