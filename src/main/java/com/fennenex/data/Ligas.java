/*
 * Keeps the league data received from the server in one shared instance and answers questions
 * about the current season from it. That instance stays null until league data arrives.
 * updateLigas(callback, fragment) sends a request through the fragment's async task. Its
 * completion action passes the fragment's received data to updateLigas(JSONObject), which creates
 * the instance on the first non-empty data and stores it through setLigas. Most getters read keys
 * under the section named by path, which setPremium switches between "datos" and "datos_premium".
 * Time-based values subtract the time elapsed since last_update from second counters sent by the
 * server.
 */
package com.fennenex.data;

import com.fennenex.commons.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.error.ErrorManager;
import com.fennenex.interfaces.MiInterfaz;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ligas 
{
	/**
	 * Stays null until updateLigas receives a non-empty object, so callers of getInstance must
	 * check hasData first.
	 */
	private static Ligas instance = null;
	private JSONObject infoLigas = null;
	private JSONObject infoJornadas;
	private JSONArray infoClasificacion;
	private long last_update;
	private boolean isPremium;
	/**
	 * Section key read by most getters: "datos" by default, "datos_premium" after
	 * setPremium(true).
	 */
	private String path;
	
	
	private Ligas()
	{
		infoLigas = new JSONObject();
		last_update = 0;
		isPremium = false;
		path = "datos";
	}
	
	public static Ligas getInstance()
	{
		return instance;
	}
	
	public static boolean hasData()
	{
		return (instance!=null && instance.infoLigas!=null);
	}
	
	/**
	 * Clears the shared static instance even though this is an instance method. The next non-empty
	 * updateLigas then builds a fresh Ligas with premium off.
	 */
	public void reset()
	{
		instance = null;
	}
	
	public static void updateLigas(final Runnable callback, final CommonFragment fragment)
	{
		if(fragment != null)
		{
			// Runs when the request completes. It stores receivedData only when it is non-null and
			// not flagged by ErrorManager, but the callback runs either way.
			Runnable action = new Runnable() 
			{
				@Override
				public void run() 
				{
					if(fragment != null)
					{
						
						if(!ErrorManager.isErrorManager(fragment.receivedData) && fragment.receivedData != null)
							updateLigas(fragment.receivedData);
						
						if(callback != null)
							callback.run();
					}
				}
			};
			
			CommonFragment.ConnectToServerAsyncTask sociosAT = fragment.new ConnectToServerAsyncTask();
			// The query string takes the user id and name from Usuario and the franchise and
			// server ids from Config, so Usuario must already hold the profile.
			sociosAT.execute(new Connect_Holder(
				Config.config_regular_season_url + "league.php",
				"op=dame_datos&id=" + Usuario.getInstance().getUserId() + "&franquicia=" + Config.id_franquicia + "&server=" + Config.GetServerId() + "&nombre=" + Usuario.getInstance().getNombre() + "&proyecto=FM5",
				2,
				null,
				action
			));
		}
	}
	
	/**
	 * Null or empty objects are ignored, so previously stored data stays in place.
	 */
	public static void updateLigas(JSONObject infoLigas)
	{
		if(infoLigas!=null && infoLigas.length()>0)
		{
			if(instance==null)
				instance = new Ligas();
			instance.setLigas(infoLigas);
		}
	}
	
	private void setLigas(JSONObject infoLigas)
	{
		if(infoLigas!=null && infoLigas.length()>0)
		{
			this.infoLigas = infoLigas;
			try
			{
				// The rounds and standings are re-parsed from their string form into cached
				// copies. If either parse fails, both fall back to empty, so getJornadas and
				// getClasification never return null after a set. The copies reflect path at this
				// moment, and setPremium alone does not refresh them.
				infoJornadas = new JSONObject(Data.getInstance(infoLigas).getJSONObject(path).getString("jornadas").toString());
				infoClasificacion = new JSONArray(Data.getInstance(infoLigas).getJSONObject(path).getString("clasificacion").toString());
			}
			catch(JSONException e)
			{
				infoJornadas = new JSONObject();
				infoClasificacion = new JSONArray();
			}
			// Every elapsed-time calculation in this class (countdown, calendar alarms) is
			// measured from this moment.
			last_update = System.currentTimeMillis();
			LigasDirecto.getInstance().resetNewLiga(getIdLiga());
		}
	}
	
	public void setPremium(boolean isPremium) 
	{
		this.isPremium = isPremium;
		path = isPremium ? "datos_premium" : "datos";
	}
	
	public String getIdLiga()
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getString("id_liga").toString();
	}
	
	public boolean isLigas()
	{
		return infoLigas!=null && infoLigas.length()>0;
	}
	
	public boolean getParticipandoLiga()
	{
		int cola = Data.getInstance(infoLigas).getJSONObject(path).getInt("en_cola").toInt();
		
		// The queue values 1 and 3 mean not taking part; any other value counts as participating.
		return cola != 1 && cola != 3;
	}
	
	public boolean getProcesando()
	{
		return false;
	}
	
	
	public boolean isFinalizada()
	{
		int proximaJornada = getJornadaActual();
		int totalJornadas = getTotalJornadas();
		// Example: with 10 rounds, a next round of 11 or -1 means finished, and 10 means still
		// running.
		return proximaJornada<0 || proximaJornada>totalJornadas;
	}
	
	public boolean isDirecto()
	{
		// Live only when the server flag equals 1 and LigasDirecto also reports the current round
		// as live for the selected mode.
		boolean isDirectoServer = Data.getInstance(infoLigas).getJSONObject(path).getInt("directo").toInt()==1;
		
		return isDirectoServer && LigasDirecto.getInstance().isDirecto(getJornadaActual(), isPremium);
	}
	
	public long getLastUpdate()
	{
		return last_update;
	}
	
	public long getElapsedTime()
	{
		return (System.currentTimeMillis() - last_update);
	}
	
	/**
	 * Uses the round timer while the user plays in an unfinished league, and otherwise the timer
	 * until next season. Example: timer_jornada 300 s with 120500 ms elapsed gives 300 - 120 = 180
	 * s.
	 */
	public int getCountdown()
	{
		if(getParticipandoLiga() && !isFinalizada())
			return Data.getInstance(infoLigas).getJSONObject(path).getInt("timer_jornada").toInt() - ((int)getElapsedTime()/1000);
		else
			return Data.getInstance(infoLigas).getJSONObject(path).getInt("timer_proxima_temporada").toInt() - ((int)getElapsedTime()/1000);
	}
	
	public JSONObject getMiProximoPartido()
	{
		if(hasJornadas())
		{
			int jornadaActual = getJornadaActual();
			// Clamps to the last round, so once past the end the last round's matches are
			// searched.
			if(jornadaActual > infoJornadas.length()) jornadaActual = infoJornadas.length();
			JSONObject jornada = Data.getInstance(infoJornadas).getJSONObject(""+jornadaActual).toJSONObject();
			// Matches are keyed "1".."n". The first one whose home or away id equals the user's id
			// is returned, otherwise an empty object.
			for(int i=1; i<=jornada.length(); i++)
			{
				JSONObject partido = jornada.optJSONObject(""+i);
				JSONObject local = partido.optJSONObject("local");
				JSONObject visitante = partido.optJSONObject("visitante");
				if(local.optInt("id") == Usuario.getInstance().getUserId() || visitante.optInt("id") == Usuario.getInstance().getUserId())
					return partido;
			}
			return new JSONObject();
		}
		else
		{
			return new JSONObject();
		}
	}
	
	public String getPlayerName(boolean isLocal)
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject(isLocal?"local":"visitante").getString("nombre").toString();
	}
	
	public int getPlayerIdEquipo(boolean isLocal)
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject(isLocal?"local":"visitante").getInt("id_franquicia").toInt();
	}
	
	public int getPlayerId(boolean isLocal)
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject(isLocal?"local":"visitante").getInt("id").toInt();
	}
	
	public int getPosition(int id)
	{
		// Gives the 1-based position in the standings, or 0 when the id is absent. Entries that
		// cannot be read as objects are skipped.
		for(int i=0; i<infoClasificacion.length(); i++)
		{
			try
			{
				if(infoClasificacion.getJSONObject(i).optInt("id") == id)
					return i+1;
			}
			catch (Exception e) {}
		}
		
		return 0;
	}
	
	public int getJornadaActual()
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getInt("proxima_jornada").toInt();
	}
	
	public int getTotalJornadas()
	{
		return getJornadas().length();
	}
	
	public String getPlayerNameDirecto(boolean isLocal)
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject(isLocal?"local_directo":"visitante_directo").getString("nombre").toString();
	}
	
	public int getPlayerIdEquipoDirecto(boolean isLocal)
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject(isLocal?"local_directo":"visitante_directo").getInt("id_franquicia").toInt();
	}
	
	public int getPlayerPositionDirecto(boolean isLocal)
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject(isLocal?"local_directo":"visitante_directo").getInt("posicion").toInt();
	}
	
	public int getPlayerIdDirecto(boolean isLocal)
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject(isLocal?"local_directo":"visitante_directo").getInt("id").toInt();
	}
	
	public JSONObject getUltimoPartidoDirecto()
	{
		// Reads the previous round's last match from the raw league object, not from the cached
		// infoJornadas.
		int jornada = getJornadaActual() - 1;
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONObject("jornadas").getJSONObject("" + jornada).getJSONObject("ultimo_partido").toJSONObject();
	}
	
	public void setDirectoVisto()
	{
		LigasDirecto.getInstance().setDirectoVisto(getJornadaActual(), isPremium);
	}
	
	public boolean isPremiumAvailable()
	{
		// Always checks the premium section, whatever path currently selects.
		return Data.getInstance(infoLigas).getJSONObject("datos_premium").toJSONObject().length()>0;
	}
	
	public boolean isPremiumSelected()
	{
		return isPremium;
	}
	
	public int getUserPosition()
	{
		// Premium mode reads its own position key.
		return Data.getInstance(infoLigas).getJSONObject(path).getInt(isPremium?"posicion_premium":"mi_posicion").toInt();
	}
	
	public int getUserGroup()
	{
		// In premium mode the group and the division are always reported as 1.
		return isPremium ? 1 : Data.getInstance(infoLigas).getJSONObject(path).getInt("grupo").toInt();
	}
	
	public int getUserDivision()
	{
		return isPremium ?  1 : Data.getInstance(infoLigas).getJSONObject(path).getInt("division").toInt();
	}
	
	public boolean hasClasificacion()
	{
		// Checks the raw section for a null or missing key, independent of the cached copies.
		return !Data.getInstance(infoLigas).getJSONObject(path).toJSONObject().isNull("clasificacion");
	}
	
	public JSONArray getClasification()
	{
		return infoClasificacion;
	}
	
	public boolean hasJornadas()
	{
		return !Data.getInstance(infoLigas).getJSONObject(path).toJSONObject().isNull("jornadas");
	}
	
	public JSONObject getJornadas()
	{
		return infoJornadas;
	}

	public JSONArray getVacantes() 
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONArray("vacantes").toJSONArray();
	}
	
	public int getProgreso()
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getInt("progreso").toInt();
	}
	
	public String getJornadaTxt()
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getString("jornada").toString();
	}

	public String getConsejo() 
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getString("consejo").toString();
	}
	
	public JSONArray getCalendario()
	{
		return Data.getInstance(infoLigas).getJSONObject(path).getJSONArray("calendario").toJSONArray();
	}
	
	public void setProgramarCalendario(MiInterfaz miInterfaz)
	{
		// Reads the calendar of the shared instance, not necessarily this object.
		JSONArray jcal = getInstance().getCalendario();
		if(jcal.length()==0) return;
		
		for(int i=0; i<jcal.length(); i++)
		{
			JSONObject sch = Data.getInstance(jcal).getJSONObject(i).toJSONObject();
			// The alarm key is "4#" followed by the entry key, so the same entry updates or
			// cancels the same alarm each time.
			String tipo = 4+"#"+Data.getInstance(sch).getString("key").toString();
			// "contador" is in seconds, the elapsed time since the last update in milliseconds
			int restante = (int)(Data.getInstance(sch).getInt("contador").toInt() - (System.currentTimeMillis()-last_update)/1000);
			String mensaje = Data.getInstance(sch).getString("texto").toString();
			
			// Example: contador 3600 with 600000 ms elapsed gives 3000 s, so an alarm is set 3000
			// s from now. A zero or negative result cancels the alarm instead.
			if(restante<=0)
			{
				GestorAlarmas.getInstance().cancelAlarm(miInterfaz.getScheduleClient(), tipo);
			}
			else
			{
				Calendar c = Calendar.getInstance();
				c.add(Calendar.SECOND, restante);
				
				GestorAlarmas.getInstance().setAlarm(miInterfaz.getScheduleClient(), tipo, c, mensaje);
			}
		}
	}
	
	public boolean hasPremios()
	{
		return !Data.getInstance(infoLigas).getJSONObject(path).toJSONObject().isNull("premios");
	}
	
	public JSONArray getPremios()
	{
		JSONArray array;
		try
		{
			// Prizes are parsed from their string form on each call; a parse failure yields an
			// empty array.
			array = new JSONArray(Data.getInstance(infoLigas).getJSONObject(path).getString("premios").toString());
		}
		catch (JSONException e)
		{
			array = new JSONArray();
		}
	
		return array;
	}
}
