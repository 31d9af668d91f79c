/*
 * Scans the squad JSON and announces each improving player on the default EventBus as a
 * PlayerStartedImproving event. Each event carries that same entry parsed into a Footballer with
 * Gson. If no player is improving, a single PlayerFinishedImproving is posted instead. execute
 * hands run to the inherited threadExecutor rather than running it on the caller's thread.
 */
package com.fennenex.data.user.interactor;

import com.fennenex.busevents.improveplayer.PlayerFinishedImproving;
import com.fennenex.busevents.improveplayer.PlayerStartedImproving;
import com.fennenex.data.Jugador;
import com.fennenex.data.Plantilla;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.InteractorImpl;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

/**
 * Interactor para actualizar el estado de mejora de los jugadores de la plantilla
 */
public class UpdateImprovingPlayersImpl extends InteractorImpl implements UpdateImprovingPlayers{
	
	public UpdateImprovingPlayersImpl(){
	}
	
	@Override
	public void run() {
		JSONArray jplantilla = Plantilla.getInstance().getJSONPlantilla();
		Jugador player;
		boolean thereArePlayersImproving = false;
		
		for(int i=0; i < jplantilla.length(); i++)
		{
			// Jugador is used only to read the improving flag; the event gets a separate
			// Footballer built from the same JSON entry.
			player = new Jugador(jplantilla.optJSONObject(i));
			
			if(player.isMejorando()){
				EventBus.getDefault().post(new PlayerStartedImproving(new Gson().fromJson(jplantilla.optJSONObject(i).toString(), Footballer.class)));
				thereArePlayersImproving = true;
			}
		}
		
		// Posted only when the whole scan found no improving player, so a single improving player
		// suppresses it.
		if(!thereArePlayersImproving)
			EventBus.getDefault().post(new PlayerFinishedImproving());
	}

	@Override
	public void execute() {
		threadExecutor.run(this);
	}
}
