package com.fennenex.data;

import com.fennenex.data.user.interactor.UpdateImprovingPlayers;
import com.fennenex.data.user.interactor.UpdateImprovingPlayersImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Plantilla{
	
	private static Plantilla instance = null;
	private long lastUpdate;
	private JSONArray roster;
	
	private Plantilla(){
		this.lastUpdate = 0;
		this.roster = new JSONArray();
	}
	
	public static Plantilla getInstance(){
		if (instance == null)
			instance = new Plantilla();
		
		return instance;
	}
	
	/**
	 * Code that already holds the old instance keeps seeing the old roster.
	 */
	public void reset(){
		instance = new Plantilla();
	}
	
	public void loadPlantilla(JSONArray roster){
		// Countdowns in freshly loaded data count from this load time.
		this.lastUpdate = System.currentTimeMillis();
		this.roster = roster;
		checkForImprovingPlayers();
	}
	
	public JSONArray getJSONPlantilla() {
		return getJSONPlantilla(6);
	}
	
	public JSONArray getJSONPlantilla(int tipo) {
		updateRoster();
		
		JSONArray subRoster = new JSONArray();
		
		switch(tipo) {
			// The filtered array holds the same player objects as the roster.
			case Jugador.MEJORANDO:
				for (int i = 0; i < roster.length(); i++) {
					JSONObject player = roster.optJSONObject(i);
					if (player.optInt("convocado") == Jugador.MEJORANDO)
						subRoster.put(player);
				}
				break;
			default:
				// This returns the live roster itself, so caller changes alter the stored data.
				subRoster = roster;
				break;
		}
		
		return subRoster;
	}

	public synchronized void updateRoster() {
		if (roster.length() != 0) {
			long elapsedTime = (System.currentTimeMillis() - lastUpdate) / 1000l;
			for (int i = 0; i < roster.length(); i++) {
				JSONObject player = roster.optJSONObject(i);
				
				if (player.optInt("convocado") == Jugador.MEJORANDO) {
					int improveCountdown = player.optInt("countdown_mejora");
					// Only the whole seconds since the last pass are subtracted, because lastUpdate is
					// advanced by those seconds after each pass. For example, a countdown of 120 read 50 s after the
					// last pass becomes 70.
					improveCountdown -= elapsedTime;
					
					try {
						player.put("countdown_mejora", improveCountdown <= 0 ? 0 : improveCountdown);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					// Si ha terminado la mejora
					if (improveCountdown <= 0) {
						try {
							// Mejora completada: el jugador deja de estar convocado, mejorando
							player.put("convocado", Jugador.LIBRE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// Mejora completada: el ataque del jugador es ya el nuevo ataque mejorado
							player.put("ataque", player.optInt("nuevo_ataque"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// Mejora completada: la defensa del jugador es ya la nueva defensa mejorada
							player.put("defensa", player.optInt("nueva_defensa"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// Mejora completada: el nivel de ataque del jugador es ya el nuevo nivel de ataque mejorado
							player.put("ataque_nivel", player.optInt("new_ataque_nivel"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// Mejora completada: el nivel de defensa del jugador es ya el nuevo nivel de defensa mejorado
							player.put("defensa_nivel", player.optInt("new_defensa_nivel"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try  {
							// Mejora completada: el rango del jugador es ya el nuevo rango mejorado
							player.put("rango", player.optInt("nuevo_rango"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// Mejora completada: se le suma 1 nivel al jugador
							player.put("nivel", player.optInt("nivel") + 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// This is advanced only after a non-empty pass, so the next call never subtracts the
			// same time twice.
			this.lastUpdate += elapsedTime * 1000l;
		}
	}

	public Jugador getLastJugadorMejorando(){
		// This picks the smallest countdown, the first to finish. On ties the earliest entry wins,
		// and it gives null when nobody has convocado 3.
		JSONArray roster = getJSONPlantilla(Jugador.MEJORANDO);
		Jugador last = null;
		for (int i = 0; i < roster.length(); i++) {
			Jugador jugador = new Jugador(roster.optJSONObject(i));
			if (last == null || last.getCountdownMejora() > jugador.getCountdownMejora())
				last = jugador;
		}
		return last;
	}
	
	public int getMaxPlayerLevel() {
		// An empty roster gives 0.
		int plantillaLevel = 0;
		for (int i = 0; i < roster.length(); i++)
			plantillaLevel = Math.max(plantillaLevel, new Jugador(roster.optJSONObject(i)).getNivel());
		return plantillaLevel;
	}
	
	public int getPlayerCount() {
		return roster.length();
	}
	
	public boolean rosterIsFull(){
		int numJugadores = getPlayerCount();
		return numJugadores >= Config.config_max_jugadores_plantilla; //máximoJugadoresPlantilla
	}

	public void checkForImprovingPlayers() {
		UpdateImprovingPlayers updateImprovingPlayers = new UpdateImprovingPlayersImpl();
		updateImprovingPlayers.execute();
	}
	
	public Jugador getPlayer(int id) {
		Jugador jugador = null;
		for (int i = 0; i < roster.length(); i++) {
			jugador = new Jugador(roster.optJSONObject(i));
			if (jugador.getId() == id)
				return jugador;
		}
		// It never returns null; an unknown id gives a player over an empty object.
		return new Jugador(new JSONObject());
	}

	public List<Jugador> getPlayersInPosition(boolean linedUp, int posicion) {
		List<Jugador> players = new ArrayList<>();
		for (int i = 0; i < roster.length(); i++) {
			Jugador player = new Jugador(roster.optJSONObject(i));
			if (linedUp == player.isConvocado() && player.getPosicion() == posicion)
				players.add(player);
		}
		return players;
	}

	public List<Jugador> getPlayersLinedUp() {
		List<Jugador> linedUpPlayers = new ArrayList<>();
		for (int i = 0; i < roster.length(); i++) {
			Jugador player = new Jugador(roster.optJSONObject(i));
			if (player.isConvocado())
				linedUpPlayers.add(player);
		}
		return linedUpPlayers;
	}

}
