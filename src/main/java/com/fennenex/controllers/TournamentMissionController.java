/*
 * Keeps one process-wide map from tournament id to its list of Mision objects and hands tournament
 * missions to the shared MissionController. obtainMissions asks the server for a tournament's
 * missions and, when the reply arrives, rebuilds the map and calls launchMision; updateMissions
 * rebuilds it from a JSONArray already in hand. launchMision, loadItemsDynamicMision,
 * getListaMisionesByTournamentId and deleteUnusedMisions all read the map, so one of the two
 * loaders must have run for that tournament id first. Each rebuild swaps in a fresh map, so only
 * the most recently loaded tournament stays reachable.
 */
package com.fennenex.controllers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Layer;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MissionListFragment;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.interfaces.IMisiones;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.Functions;
import com.fennenex.tools.MissionTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class TournamentMissionController {
	/**
	 * Null until the first load; each load replaces it with a new map holding a single entry,
	 * dropping entries for other tournament ids.
	 */
	private HashMap<Integer, List<Mision>> tournamentMissions;
	private static TournamentMissionController instance = null;
	private TournamentMissionController(){}
	
	/**
	 * Creates the controller on the first call and returns that same object on every later call.
	 */
	public static TournamentMissionController getInstance()
	{
		if(instance == null){
			instance = new TournamentMissionController();
		}
		return instance;
		
	}
	
	/**
	 * With two or more missions it opens a MissionListFragment for the tournament; otherwise it
	 * launches the first mission directly. For example, 3 missions show the list and 1 mission
	 * starts at once. The else branch reads element 0, so the entry must hold at least one
	 * mission.
	 */
	public void launchMision(final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt, int idTournament)
	{	
		if(tournamentMissions.get(idTournament).size() > 1)
		{	
			miInterfaz.setTransition(true);
			miInterfaz.cambiarDeFragment(new MissionListFragment(MissionTypes.TYPE_TOURNAMENT, idTournament), false);
		}
		else
			launchDynamicMision(miInterfaz,iMisiones,cxt,tournamentMissions.get(idTournament).get(0));
			
	}
	
	/**
	 * This helper and the two below forward their arguments unchanged to the MissionController
	 * singleton.
	 */
	private void launchDynamicMision(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, Mision m)
	{
		MissionController.getInstance().launchDynamicMision(miInterfaz,iMisiones,cxt,m);
	}
		
	private void loadMisionNueva(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, Mision m)
	{
		MissionController.getInstance().loadMisionNueva(miInterfaz,iMisiones,cxt,m);

	}
	
	private void loadMisionRecoger(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, Mision m)
	{
		MissionController.getInstance().loadMisionRecoger(miInterfaz,iMisiones,cxt,m);
	}
	
	/**
	 * Sends an asynchronous request to torneos.php with op=desbloquear_misiones and id_pack set to
	 * the tournament id. The Connect_Holder carries rMisiones, which runs once the reply is
	 * received.
	 */
	public void obtainMissions(final int idTournament, final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt)
	{	
		final ConnectToServerAsyncTaskMaster restQuery = new ConnectToServerAsyncTaskMaster(false);

		Runnable rMisiones = new Runnable() {
			public void run() {
				// With null data nothing is stored and nothing is launched, so the map keeps its
				// previous contents.
				if(restQuery.getReceivedData() != null)
				{
					Functions.myLog("MISSIONS", ""+restQuery.getReceivedData());
					
					tournamentMissions = new HashMap<Integer, List<Mision>>();
					
					List<Mision> missionsFromThisTournament = new ArrayList<Mision>();
				
					// Expects a reply shaped as {"datos":{"misiones_torneos":[...]}}, with one
					// mission object per array element.
					JSONArray missionJsonArray = restQuery.getReceivedData()
						.optJSONObject("datos").optJSONArray("misiones_torneos");
					
					for (int i = 0; i < missionJsonArray.length(); i++) {
						Mision mission = new Mision(missionJsonArray.optJSONObject(i));
						// Forces the type to TYPE_TOURNAMENT whatever the parsed JSON held.
						mission.setType(MissionTypes.TYPE_TOURNAMENT);
						missionsFromThisTournament.add(mission);
					}
							
					tournamentMissions.put(idTournament, missionsFromThisTournament);
					
					// Runs only after put, because launchMision reads the map entry just stored.
					launchMision(miInterfaz, iMisiones, cxt, idTournament);
				}
			}
		};
		
		// Realizar la consulta de obtener misiones de tabla
		restQuery.execute(new Connect_Holder("torneos.php", "op=desbloquear_misiones&id_pack="+idTournament, 2, null, rMisiones));
	}
	
	/**
	 * Parses like the server callback but synchronously, from an array already received, and
	 * launches nothing.
	 */
	public void updateMissions(final int idTournament, final JSONArray tournamentMissionsReceivedFromPack)
	{
		tournamentMissions = new HashMap<Integer, List<Mision>>();
		
		List<Mision> missionsFromThisTournament = new ArrayList<Mision>();
		
		for (int i = 0; i < tournamentMissionsReceivedFromPack.length(); i++) {
			Mision mission = new Mision(tournamentMissionsReceivedFromPack.optJSONObject(i));
			mission.setType(MissionTypes.TYPE_TOURNAMENT);
			missionsFromThisTournament.add(mission);
		}
				
		tournamentMissions.put(idTournament, missionsFromThisTournament);
	}
	
	public List<Mision> getListaMisionesByTournamentId(int idTournament)
	{
		return tournamentMissions.get(idTournament);
	}
	
	/**
	 * Inflates one item_misiones_lista row per mission of the tournament and appends it to ll.
	 * Missions in state 1 or 2 render as in progress: progress text, an optional clock and a bar,
	 * and a tap relaunches the mission. Any other state renders as ready to collect, with a tick
	 * and the "recoger" label, and a tap calls loadMisionRecoger.
	 */
	public void loadItemsDynamicMision(final MiInterfaz miInterfaz, final IMisiones iMisiones,final Context cxt, LinearLayout ll, final int idTournament)
	{
		for(int i=0; i<tournamentMissions.get(idTournament).size(); i++)
		{
			final View item = Layer.inflar(cxt, R.layout.item_misiones_lista, ll, false);
			if(item != null)
			{
				final Mision m = tournamentMissions.get(idTournament).get(i);
				
				((TextView)item.findViewById(R.id.item_misiones_lista_tv_titulo)).setText(m.getTitulo());
				
				LinearLayout llRecompensa = (LinearLayout)item.findViewById(R.id.item_misiones_lista_ll_recompensa);
				// Hides every reward child, and nothing later in this method shows them again. The
				// cast requires each child to be a LinearLayout.
				for(int j=0; j<llRecompensa.getChildCount(); j++)
					((LinearLayout)llRecompensa.getChildAt(j)).setVisibility(View.GONE);
				
				// Showing a state-1 mission moves it to state 2 on the shared Mision object.
				// deleteUnusedMisions can later drop state-2 missions whose time is negative.
				if(m.getEstado() == 1 || m.getEstado() == 2)
				{
					if(m.getEstado() == 1)
						m.setEstado(2);

					item.findViewById(R.id.item_misiones_lista_colored_bg)
						.setBackgroundColor(Color.parseColor("#2a3235"));
					item.findViewById(R.id.item_misiones_lista_iv_tick)
						.setVisibility(View.GONE);		
					item.findViewById(R.id.item_misiones_lista_tv_progreso)
						.setVisibility(View.VISIBLE);
					((TextView)item.findViewById(R.id.item_misiones_lista_tv_progreso))
						.setText(m.getProgreso()+"/"+m.getTotal());
					// Only a time of exactly 0 hides the clock and time text; any other value,
					// negative included, shows them.
					if(m.getTiempo()==0)
					{
						item.findViewById(R.id.item_misiones_lista_tv_tiempo)
							.setVisibility(View.GONE);
						item.findViewById(R.id.item_misiones_lista_iv_reloj)
							.setVisibility(View.GONE);
					}
					else
					{
						item.findViewById(R.id.item_misiones_lista_tv_tiempo)
							.setVisibility(View.VISIBLE);
						item.findViewById(R.id.item_misiones_lista_iv_reloj)
							.setVisibility(View.VISIBLE);
					}
					
					// Posted so it runs after layout, when getWidth returns the measured bar width
					// instead of 0. Example: progress 3 of 4 on a 200 px bar gives 0.75 and a
					// width of 150 px.
					item.post(new Runnable() {
			            @Override
			            public void run() {
			            	FrameLayout llBarra = (FrameLayout) item.findViewById(R.id.item_misiones_lista_fl_barra);
			            	
							// The float cast avoids integer division, which would make 3/4 equal 0
							// and leave the bar empty.
							float partes = (float) m.getProgreso() /m.getTotal();
							float factor = 1 *partes;
							
			            	float total = llBarra.getWidth();
			            	float tempFinal = total *factor;
			            	
			            	// The cast requires the bar's parent to be a RelativeLayout.
			            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)llBarra.getLayoutParams();
						    lp.width = (int)tempFinal;
						    llBarra.setLayoutParams(lp);  
			            }
					});
					
					item.findViewById(R.id.item_misiones_lista_view_recoger)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								launchDynamicMision(miInterfaz,iMisiones,cxt,m);
							}
						});
				}
				else {
					
					// Completed branch: uses the personalized colour and hides the progress text,
					// bar and clock, then reuses the time text to show the collect label.
					item.findViewById(R.id.item_misiones_lista_colored_bg)
						.setBackgroundColor(Functions.getPersonalizedColor(cxt));
					item.findViewById(R.id.item_misiones_lista_ll_back)
						.setBackgroundResource(R.drawable.celda_misiones_list);
					item.findViewById(R.id.item_misiones_lista_iv_tick)
						.setVisibility(View.VISIBLE);
					item.findViewById(R.id.item_misiones_lista_tv_progreso)						
						.setVisibility(View.GONE);
					item.findViewById(R.id.item_misiones_lista_iv_barra_back)						
						.setVisibility(View.GONE);
					item.findViewById(R.id.item_misiones_lista_fl_barra)						
						.setVisibility(View.GONE);
					item.findViewById(R.id.item_misiones_lista_iv_reloj)						
						.setVisibility(View.GONE);
					item.findViewById(R.id.item_misiones_lista_tv_progreso)
						.setVisibility(View.GONE);
					item.findViewById(R.id.item_misiones_lista_iv_tick)						
						.setVisibility(View.VISIBLE);
					
					((TextView)item.findViewById(R.id.item_misiones_lista_tv_tiempo))
						.setText(Lang.get("comun", "recoger"));
					((TextView)item.findViewById(R.id.item_misiones_lista_tv_tiempo))
						.setTextColor(cxt.getResources().getColor(R.color.white));
					
					item.findViewById(R.id.item_misiones_lista_view_recoger)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadMisionRecoger(miInterfaz,iMisiones,cxt,m);
							}
						});
				}
				
				ll.addView(item);
			}
		}
	}
	
	/**
	 * Obtiene el fragment que hay que poner en función del tipo de misión que vaya a realizar
	 */
	private CommonFragment getFragmentToGo(int tipoMision)
	{
		return MissionController.getInstance().getFragmentToGo(tipoMision);
	}
	
	
	/**
	 * Removes missions in state 0, and non-tutorial missions in state 2 with a negative time. They
	 * are gathered first and removed afterwards, because removing from the list inside the
	 * for-each would throw ConcurrentModificationException. synchronized locks the singleton
	 * instance.
	 */
	public synchronized void deleteUnusedMisions(int idTournament)
	{
		List<Mision> toDelete = new ArrayList<Mision>();

		for(Mision m : tournamentMissions.get(idTournament))
		{
			if(m.getEstado()==0)
				toDelete.add(m);
			else if(!m.isTutorial() && m.getEstado()==2 && m.getTiempo()<0)
				toDelete.add(m);
		}

		tournamentMissions.get(idTournament).removeAll(toDelete);
	}
	
}
