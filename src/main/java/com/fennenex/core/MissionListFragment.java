/*
 * Lists either the regular missions or those of one tournament, as chosen by the type and
 * tournament id given to the constructor. It loads a background picked by franchise id, fills the
 * header counts and asks the matching controller to add one child view per mission into a
 * container. It then starts a one-second timer that rewrites the countdown of each mission in
 * progress. When a non-tournament mission's time goes negative, the timer deletes unused missions
 * and rebuilds the list on the UI thread. A back-navigation callback registered with miInterfaz
 * cancels the timer.
 */
package com.fennenex.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.controllers.MissionController;
import com.fennenex.controllers.TournamentMissionController;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.tools.Functions;
import com.fennenex.tools.MissionTypes;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MissionListFragment extends CommonFragment {
	private MissionTypes missionType;
	private int idTournament;
	
	/**
	 * Both values are read later in loadView; idTournament matters only when missionType is
	 * TYPE_TOURNAMENT.
	 */
	public MissionListFragment (MissionTypes missionType, int idTournament){
		this.missionType = missionType;
		this.idTournament = idTournament;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.inc_misiones_lista, container, false);
	}
	
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		String fondoUrl = "";
		// Franchise ids below 10000 get their own background file, and every id from 10000 up
		// shares the one built with 10000: id 42 gives bg_tournaments_42.jpg, and id 12000 gives
		// bg_tournaments_10000.jpg.
		if(Config.id_franquicia<10000){	
			fondoUrl = Config.cdn.getUrl("mobile.personalizada.bg_tournaments_"+Config.id_franquicia+".jpg");
		}else {
			fondoUrl = Config.cdn.getUrl("mobile.personalizada.bg_tournaments_"+10000+".jpg");
		}	
		ImageDownloader.setImageCache(fondoUrl, ((ImageView) getView().findViewById(R.id.background)));
		loadView();
	}

	private void loadView(){
		((TextView)getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "misiones"));

		final View v = getView();
		final Context ctx = getActivity();
		
		final List<Mision> listaMisiones;
		// The timer below keeps this same list reference and reads it again on every tick,
		// including after a reload.
		if (missionType==MissionTypes.TYPE_TOURNAMENT)
			listaMisiones = TournamentMissionController.getInstance().getListaMisionesByTournamentId(idTournament);
		else 
			listaMisiones = MissionController.getInstance().getListaMisiones();
			
		//Listamos misiones
		final LinearLayout ll = (LinearLayout)v.findViewById(R.id.inc_misiones_lista_ll_container);
		
		//Textos multiidioma
		((TextView)v.findViewById(R.id.inc_misiones_lista_tv_num)).setText(listaMisiones.size()+"");
		((TextView)v.findViewById(R.id.inc_misiones_lista_tv_tasks)).setText(Lang.get("misiones", "tareas"));
		((TextView)v.findViewById(R.id.inc_misiones_lista_tv_available)).setText(Lang.get("misiones", "disponibles"));
		
		if (missionType==MissionTypes.TYPE_TOURNAMENT)
			TournamentMissionController.getInstance().loadItemsDynamicMision(miInterfaz, iMisiones, ctx, ll, idTournament);
		else MissionController.getInstance().loadItemsDynamicMision(miInterfaz, iMisiones, ctx, ll);
		
		//Actualizamos los tiempos cada segundo
		final Timer t = new Timer();
		// Runs on a Timer background thread every 1000 ms, starting at once, so each view change
		// inside is posted to the UI thread instead of being made here.
		t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run()
            {
				//Si no existe el layout salimos
				if(ll == null)
					return;

				// Child view i of the container is paired with listaMisiones.get(i) by position.
				for(int i=0; i<ll.getChildCount(); i++)
				{
					final View item = ll.getChildAt(i);

					//Si no se ha inicializado la saltamos
					if(item==null)
						continue;
					
					//Obtenemos la misión de la posicion
					final Mision m = listaMisiones.get(i);
					
					//Comprobamos el tiempo
					if(m==null || m.getTiempo()==0)
						continue;
					
					//Misión caducada: recargamos la lista
					if (missionType!=MissionTypes.TYPE_TOURNAMENT && m.getTiempo() < 0){
						// Reloads on the UI thread: unused missions are removed through the
						// controller, the header count is rewritten from listaMisiones.size(), and
						// the container is emptied and refilled by the controller.
						ll.post(new Runnable() {
							public void run()
							{
									//Borramos la misión del array
									if (missionType==MissionTypes.TYPE_TOURNAMENT)
										TournamentMissionController.getInstance().deleteUnusedMisions(idTournament);
									else MissionController.getInstance().deleteUnusedMisions();
									
									//Textos multiidioma
									if(v!=null)	{
										((TextView)v.findViewById(R.id.inc_misiones_lista_tv_num)).setText(listaMisiones.size()+"");
										((TextView)v.findViewById(R.id.inc_misiones_lista_tv_tasks)).setText(Lang.get("misiones", "tareas"));
										((TextView)v.findViewById(R.id.inc_misiones_lista_tv_available)).setText(Lang.get("misiones", "disponibles"));
									}

									//Limpiamos
									ll.removeAllViews();
									
									//Recargamos
									if (missionType==MissionTypes.TYPE_TOURNAMENT)
										TournamentMissionController.getInstance().loadItemsDynamicMision(miInterfaz, iMisiones, ctx, ll, idTournament);
										else MissionController.getInstance().loadItemsDynamicMision(miInterfaz, iMisiones, ctx, ll);
							}
						});					
						
						// Stops this tick once a reload is posted, because the remaining rows are
						// about to be removed and rebuilt.
						break;
					}
					else if(m.getEstado()==1 || m.getEstado()==2)
					{
						// Missions in state 1 or 2 get their countdown text set from getTiempo, in
						// seconds, through Functions; missions in other states keep their text.
						item.findViewById(R.id.item_misiones_lista_tv_tiempo).post(new Runnable() {
							public void run()
							{
								// The label is looked up again when the post runs, because the row
								// may have changed since the post was queued.
								if(item.findViewById(R.id.item_misiones_lista_tv_tiempo)!=null)
									((TextView)item.findViewById(R.id.item_misiones_lista_tv_tiempo)).setText(Functions.getFormattedTextFromSecs(m.getTiempo()));								
							}
						});
					}					
				}
            }
        }, 0, 1000);	

		//checkBack
		Runnable rBack = new Runnable() {
			@Override
			public void run() {
				 // The timer is cancelled only when back is handled while the last layer is this
				 // list layout; there is no other cancel, so otherwise it keeps running.
				 if(miInterfaz!=null && miInterfaz.getLastLayer()!=null && miInterfaz.getLastLayer().getId()==R.layout.inc_misiones_lista && t!=null)
					 t.cancel();
			}
		};		
		miInterfaz.checkBackRunnable(false, rBack);
		miInterfaz.setTransition(false);
    }
}
