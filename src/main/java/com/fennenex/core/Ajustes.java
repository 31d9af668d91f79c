/*
 * Settings screen fragment. It inflates the ajustes layout, reads four per-user notification flags
 * from the default SharedPreferences, fills labels through Lang, tints headers and separators with
 * the personalized colour, and wires seven switch images. A notification switch flips its flag,
 * swaps its image and stores the new value under a key ending in the user id. It then either
 * reschedules pending alarms or reports the new value to the server, and finally saves the alarm
 * JSON. Sound switches change only the in-memory array and the image.
 */
package com.fennenex.core;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.GestorAlarmas;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.tools.Functions;

public class Ajustes extends CommonFragment {
	/**
	 * Indexed by the NOTIF_* constants; the literal indices 0–3 used by the listeners match them.
	 */
	boolean [] notificaciones = new boolean[4];
	/**
	 * Starts all false as the Java array default and is changed only by OnSonidosToggle.
	 */
	boolean [] sonidos = new boolean[3];
	final int NOTIF_ENERGIA = 0;
	final int NOTIF_MEJORAR_JUGADOR = 1;
	final int NOTIF_FANS = 2;
	final int NOTIF_FICHAJES = 3;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ajustes, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// loadConfig must run before loadVista so the switch images reflect the stored flags.
		loadConfig();
		loadVista();
	}
	
	private void loadVista(){
		View v = getView();
		// Without a view, the fragment is finished and no texts or listeners are set.
		if(v == null) miInterfaz.finishFragment();
		else{
			v.setId(R.layout.ajustes);
			
			loadTextos(v);
			loadListeners(v);
		}
	}
	
	private void loadConfig(){
		// Keys carry the user id, so each account on the device keeps its own flags; a missing key
		// reads as true (enabled).
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
		notificaciones[NOTIF_ENERGIA] = p.getBoolean("push_energia_" + Usuario.getInstance().getUserId(), true);
		notificaciones[NOTIF_MEJORAR_JUGADOR] = p.getBoolean("push_mejora_" + Usuario.getInstance().getUserId(), true);
		notificaciones[NOTIF_FANS] = p.getBoolean("push_socios_" + Usuario.getInstance().getUserId(), true);
		notificaciones[NOTIF_FICHAJES] = p.getBoolean("push_subastas_" + Usuario.getInstance().getUserId(), true);
	}

	private void loadTextos(View v) {
		int colorFranquicia = Functions.getPersonalizedColor(v.getContext());
		((TextView)v.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "ajustes"));
		
		TextView titleNotificaciones = ((TextView)v.findViewById(R.id.ajustes_notificaciones_tv_titulo));
		titleNotificaciones.setText(Lang.get("ajustes", "notificaciones"));
		titleNotificaciones.setTextColor(colorFranquicia);
		
		v.findViewById(R.id.ajustes_notificaciones_separador).setBackgroundColor(colorFranquicia);
		
		((TextView)v.findViewById(R.id.ajustes_notificaciones_tv_notif1)).setText(Lang.get("ajustes", "notif_energia"));
		((TextView)v.findViewById(R.id.ajustes_notificaciones_tv_notif2)).setText(Lang.get("ajustes", "notif_mejora_jugador"));
		((TextView)v.findViewById(R.id.ajustes_notificaciones_tv_notif3)).setText(Lang.get("ajustes", "notif_socios"));
		((TextView)v.findViewById(R.id.ajustes_notificaciones_tv_notif4)).setText(Lang.get("ajustes", "notif_subastas"));
		
		TextView titleSonidos = ((TextView)v.findViewById(R.id.ajustes_sonidos_tv_titulo));
		titleSonidos.setText(Lang.get("ajustes", "sonidos"));
		titleSonidos.setTextColor(colorFranquicia);
		
		v.findViewById(R.id.ajustes_sonidos_separador).setBackgroundColor(colorFranquicia);
		
		((TextView)v.findViewById(R.id.ajustes_sonidos_tv_s1)).setText(Lang.get("ajustes", "sonido_partido"));
		((TextView)v.findViewById(R.id.ajustes_sonidos_tv_s2)).setText(Lang.get("ajustes", "sonido_efectos"));
		((TextView)v.findViewById(R.id.ajustes_sonidos_tv_s3)).setText(Lang.get("ajustes", "sonido_misiones"));
	}

	private void loadListeners(View v) {		
		//Notificaciones
		final ImageView tgnotif1 = ((ImageView)(v.findViewById(R.id.ajustes_notificaciones_tg_notif1)));
		// The initial image comes from the flag loaded in loadConfig; taps then go through
		// OnNotificacionToggle with the same index.
		tgnotif1.setImageResource(notificaciones[0] ? R.drawable.switch_on : R.drawable.switch_off);
		tgnotif1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OnNotificacionToggle(tgnotif1, 0);
			}
		});
		
		final ImageView tgnotif2 = ((ImageView)(v.findViewById(R.id.ajustes_notificaciones_tg_notif2)));
		tgnotif2.setImageResource(notificaciones[1] ? R.drawable.switch_on : R.drawable.switch_off);
		tgnotif2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OnNotificacionToggle(tgnotif2, 1);
			}
		});
		
		final ImageView tgnotif3 = ((ImageView)(v.findViewById(R.id.ajustes_notificaciones_tg_notif3)));
		tgnotif3.setImageResource(notificaciones[2] ? R.drawable.switch_on : R.drawable.switch_off);
		tgnotif3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OnNotificacionToggle(tgnotif3, 2);
			}
		});
		
		final ImageView tgnotif4 = ((ImageView)(v.findViewById(R.id.ajustes_notificaciones_tg_notif4)));
		tgnotif4.setImageResource(notificaciones[3] ? R.drawable.switch_on : R.drawable.switch_off);
		tgnotif4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OnNotificacionToggle(tgnotif4, 3);
			}
		});
		
		//Sonidos
		final ImageView tgsonido1 = ((ImageView)(v.findViewById(R.id.ajustes_sonidos_tg_s1)));
		// Sound switches start from the in-memory array, which holds false unless toggled in this
		// instance.
		tgsonido1.setImageResource(sonidos[0] ? R.drawable.switch_on : R.drawable.switch_off);
		tgsonido1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OnSonidosToggle(tgsonido1, 0);
				
			}
		});
		
		final ImageView tgsonido2 = ((ImageView)(v.findViewById(R.id.ajustes_sonidos_tg_s2)));
		tgsonido2.setImageResource(sonidos[1] ? R.drawable.switch_on : R.drawable.switch_off);
		tgsonido2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OnSonidosToggle(tgsonido2, 1);
				
			}
		});
		
		final ImageView tgsonido3 = ((ImageView)(v.findViewById(R.id.ajustes_sonidos_tg_s3)));
		tgsonido3.setImageResource(sonidos[2] ? R.drawable.switch_on : R.drawable.switch_off);
		tgsonido3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OnSonidosToggle(tgsonido3, 2);
				
			}
		});
	}	
	
	/**
	 * Flips the flag and image first, so the value written and sent below is the new one. Cases 0
	 * and 1 reschedule every pending alarm through GestorAlarmas with a category string. Cases 2
	 * and 3 post ajustes.php op=activar with item socios or subastas and estado 1 or 0; for
	 * example, switching socios off sends estado=0.
	 */
	private void OnNotificacionToggle(ImageView v, int id){
		notificaciones[id] = !notificaciones[id];
		v.setImageResource(notificaciones[id] ? R.drawable.switch_on : R.drawable.switch_off);
		
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
		switch (id) {
		case 0: //energia
			// commit writes the preference synchronously before the alarms are rescheduled, so the
			// rescheduling runs after the new flag is stored.
			p.edit().putBoolean("push_energia_" + Usuario.getInstance().getUserId(), notificaciones[id]).commit();
			GestorAlarmas.getInstance().setAllPendingAlarms(miInterfaz.getScheduleClient(), "3");
			break;
		case 1: //mejorar jugador
			p.edit().putBoolean("push_mejora_" + Usuario.getInstance().getUserId(), notificaciones[id]).commit();
			GestorAlarmas.getInstance().setAllPendingAlarms(miInterfaz.getScheduleClient(), "1");
			break;
		case 2: //socios
			p.edit().putBoolean("push_socios_" + Usuario.getInstance().getUserId(), notificaciones[id]).commit();
			ConnectToServerAsyncTask toogleSociosAT = new ConnectToServerAsyncTask(true);
			toogleSociosAT.execute(new Connect_Holder("ajustes.php", "op=activar&item=socios&estado=" + (notificaciones[id] ? 1 : 0), 0, null, null, 14));
			break;
		case 3: //subastas
			p.edit().putBoolean("push_subastas_" + Usuario.getInstance().getUserId(), notificaciones[id]).commit();
			ConnectToServerAsyncTask toogleSubastasAT = new ConnectToServerAsyncTask(true);
			toogleSubastasAT.execute(new Connect_Holder("ajustes.php", "op=activar&item=subastas&estado=" + (notificaciones[id] ? 1 : 0), 0, null, null, 14));
		default:
			break;
		}
		// Runs after every toggle, whichever branch ran.
		GestorAlarmas.getInstance().saveJson();
	}
	
	/**
	 * Changes only memory and the image; nothing is written to preferences or sent to the server.
	 */
	private void OnSonidosToggle(ImageView v, int id) {
		sonidos[id] = !sonidos[id];
		v.setImageResource(sonidos[id] ? R.drawable.switch_on : R.drawable.switch_off);
	}

}
