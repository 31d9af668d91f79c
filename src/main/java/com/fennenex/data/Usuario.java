/*
 * Holds the logged-in user's profile JSON from the server as a lazily created singleton, plus
 * values derived from it. updateUsuario replaces the profile. Before doing so it saves the
 * previous stats, so screens can compare old and new values. It then refreshes the buttons, the
 * forced-home flag, the unread count, the energy alarm, the squad, Config.id_franquicia and the
 * graph data. Getters read keys from the current profile. The old* fields keep their value until
 * the next update or a matching setOld* call takes a new snapshot. Time counters subtract the
 * seconds elapsed since last_data_read.
 */
package com.fennenex.data;

import com.fennenex.services.ScheduleClient;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuario 
{
	/**
	 * Starts empty, so getters called before the first update read from an empty object.
	 */
	private JSONObject usuario = new JSONObject();
	private JSONObject botones = new JSONObject();
	private JSONObject usuario_ligas = new JSONObject();
	private long last_data_read = 0;
	/**
	 * Set only when a non-empty botones object arrives, unlike last_data_read, which is set on
	 * every update.
	 */
	private long last_inicio_read;
	private static Usuario instance;
	private boolean forzar_escritorio;
	private String deviceuid;
	
	private int experiencia;
	private int experienciaPrevia;
	private int categoria;
	
	private int oldEscudos = 0;
	private int oldPresupuesto = 0;
	private int oldAtaque = 0;
	private int oldDefensa = 0;
	private int oldEnergia = 0;
	private int oldTeamValue = 0;
	
	private int num_solicitudes_socios = 0;
	
	private int num_mensajes_no_leidos = 0;
	
	private Usuario()
	{
		forzar_escritorio = false;
		deviceuid = "";
	}
	
	public static Usuario getInstance()
	{
		if(instance==null)
			instance = new Usuario();
		return instance;
	}
	
	/**
	 * Replaces the shared instance. Callers holding the old reference keep the old data, while
	 * getInstance returns the new one.
	 */
	public void reset()
	{
		instance = new Usuario();
	}
	
	public void updateUsuario(JSONObject user)
	{		
		updateUsuario(user, null);
	}
	
	public void updateUsuario(JSONObject user, ScheduleClient scheduleClient)
	{		
		// Null or empty input leaves every field unchanged.
		if(user!=null && user.length()>0) 
		{
			
			// The snapshots come from the previous profile before it is replaced; on the first
			// update they come from the empty starting object.
			oldPresupuesto = Data.getInstance(usuario).getInt("presupuesto").toInt();
			oldEscudos = Data.getInstance(usuario).getInt("escudos").toInt();
			oldAtaque = Data.getInstance(usuario).getInt("ataque").toInt();
			oldDefensa = Data.getInstance(usuario).getInt("defensa").toInt();
			oldEnergia = Data.getInstance(usuario).getInt("energia").toInt();
			oldTeamValue = Data.getInstance(usuario).getInt("team_value").toInt();

			experienciaPrevia = Data.getInstance(usuario).getInt("experiencia").toInt();
			// Example: a previous experience of 120 and a new one of 150 leave experienciaPrevia
			// 120 and experiencia 150.
			experiencia = Data.getInstance(user).getInt("experiencia").toInt();
			categoria = Data.getInstance(user).getInt("categoria").toInt();
			usuario = user;
			
			// An empty botones keeps the previous set of buttons.
			if(Data.getInstance(usuario).getJSONObject("botones").toJSONObject().length() > 0)
			{
				botones = Data.getInstance(usuario).getJSONObject("botones").toJSONObject();
				last_inicio_read = System.currentTimeMillis();
			}
			// This can only switch the flag on. Once true, it stays true until
			// setForzarHome(false) or reset.
			forzar_escritorio = (Data.getInstance(user).getInt("forzar_escritorio").toInt()==1) ? true : forzar_escritorio;
			last_data_read = System.currentTimeMillis();
			num_mensajes_no_leidos = usuario.optInt("num_mensajes_no_leidos");
			// Called after usuario is replaced, so the energy alarm uses the new values.
			setNotifs(scheduleClient);
			if(Data.getInstance(usuario).getJSONObject("plantilla").toJSONObject()!=null)
			{
				Plantilla.getInstance().loadPlantilla(Data.getInstance(usuario).getJSONObject("plantilla").toJSONObject());
			}
			// Ligas sends this franchise id in its league request.
			Config.id_franquicia = Data.getInstance(user).getInt("id_franquicia").toInt();
			
			UsuarioGraph.getInstance().updateFtbGraph();
			UsuarioGraph.getInstance().updateFbGraph();
		}
	}
	
	public void setNotifs(ScheduleClient scheduleClient)
	{
		if(scheduleClient != null)
		{
			Calendar c = Calendar.getInstance();
			// Seconds until energy is full: the next point arrives after countdown, and each
			// further missing point takes 60 s. Example: maximum 10, energy 7, countdown 45 gives
			// (10-7-1)*60+45 = 165 s. The alarm key is "3#" followed by the user id.
			int secs = (getEnergiaMaxima() - getEnergia() - 1) * 60 + Data.getInstance(usuario).getInt("countdown").toInt();
			c.add(Calendar.SECOND, secs);
			if(secs>0)
				GestorAlarmas.getInstance().setAlarm(scheduleClient, 3 + "#" + getUserId(), c, Lang.get("notif_push", "energia_ok"));
		}
	}
	
	public int getCategoria()
	{
		return categoria;
	}

	public void setCategoria(int newCategory) 
	{
		categoria = newCategory;
	}

	public void setNumSolicitudesSocios(int num_solicitudes_socios) 
	{
		this.num_solicitudes_socios = num_solicitudes_socios;
	}
	
	public int getNumSolicitudesSocios()
	{
		return num_solicitudes_socios;
	}
	
	public boolean isForzarHome()
	{
		return forzar_escritorio;
	}
	
	public void setForzarHome(boolean forzar)
	{
		forzar_escritorio = forzar;
	}
	
	public String getNombre()
	{
		return Data.getInstance(usuario).getString("nombre").toString();
	}
	
	public int getAtaque()
	{
		return Data.getInstance(usuario).getInt("ataque").toInt();
	}
	
	public int getDefensa()
	{
		return Data.getInstance(usuario).getInt("defensa").toInt();
	}
	
	public int getNivel()
	{
		return Data.getInstance(usuario).getInt("nivel").toInt();
	}
	
	public int getExperiencia()
	{
		return experiencia;
	}
	
	public int getExperienciaPrevia()
	{
		return experienciaPrevia;
	}
	
	public int getExpMinNivel()
	{
		return Data.getInstance(usuario).getInt("min_nivel").toInt();
	}
	
	public int getExpMaxNivel()
	{
		return Data.getInstance(usuario).getInt("max_nivel").toInt();
	}
	
	public int getEnergia()
	{
		return Data.getInstance(usuario).getInt("energia").toInt();
	}
	
	public int getPresupuestoBanco()
	{
		return Data.getInstance(usuario).getInt("banco").toInt();
	}
	
	public int getEnergiaMaxima()
	{
		return Data.getInstance(usuario).getInt("energia_maxima").toInt();
	}
	
	public int getPresupuesto()
	{
		return Data.getInstance(usuario).getInt("presupuesto").toInt();
	}
	
	public int getEscudos()
	{
		return Data.getInstance(usuario).getInt("escudos").toInt();
	}
	
	public JSONObject getBotonesActivos()
	{
		return botones;
	}
	
	public void setUsuarioLigas(JSONObject ligas)
	{
		if(ligas!=null && ligas.length()!=0)
		{
			this.usuario_ligas = ligas;
		}
	}
	
	/**
	 * This and the following league getters return -1, or false, until setUsuarioLigas has stored
	 * non-empty data.
	 */
	public int getLigaDivision()
	{
		if(usuario_ligas!=null && usuario_ligas.length()!=0)
			return Data.getInstance(usuario_ligas).getInt("division").toInt();
		else
			return -1;
	}
	
	public int getLigaGrupo()
	{
		if(usuario_ligas!=null && usuario_ligas.length()!=0)
			return Data.getInstance(usuario_ligas).getInt("grupo").toInt();
		else
			return -1;
	}
	
	public int getLigaPosicion()
	{
		if(usuario_ligas!=null && usuario_ligas.length()!=0)
			return Data.getInstance(usuario_ligas).getInt("posicion").toInt();
		else
			return -1;
	}
	
	public int getLigaPremiumPosicion()
	{
		if(usuario_ligas!=null && usuario_ligas.length()!=0)
			return Data.getInstance(usuario_ligas).getInt("posicion_premium").toInt();
		else
			return -1;
	}
	
	public boolean isLigaPremium()
	{
		if(usuario_ligas!=null && usuario_ligas.length()!=0)
			return Data.getInstance(usuario_ligas).getInt("premium").toInt()==1;
		else
			return false;
	}
	
	public int getUserId()
	{
		return Data.getInstance(usuario).getInt("id").toInt();
	}
	
	public String getCodigoSocio()
	{
		return Data.getInstance(usuario).getString("fan_code").toString();
	}
	
	public long getLastDataRead()
	{
		return last_data_read;
	}
	
	public long getLastInicioRead()
	{
		return last_inicio_read;
	}
	
	public long getCountdownMegapremio()
	{
		// time_megapremio is in seconds, so the milliseconds since the last read are divided by
		// 1000 before subtracting.
		return Data.getInstance(usuario).getLong("time_megapremio").toLong() - ((System.currentTimeMillis()-last_data_read)/1000);
	}
	
	public int getNumBotellas()
	{
		return Data.getInstance(usuario).getInt("manten_ef").toInt();
	}
	
	/**
	 * Changes only the local profile; a JSONException is ignored.
	 */
	public void putPresupuesto(int cash)
	{
		try {
			usuario.put("presupuesto", cash);
		} catch (JSONException e) {}
	}
	
	public String getIdioma()
	{
		return Data.getInstance(usuario).getString("idioma").toString();
	}
	
	public String getEmail()
	{
		// The email is read from the entry keyed "1" inside "connect".
		return Data.getInstance(usuario).getJSONObject("connect").getJSONObject(1 + "").getString("email").toString();
	}

	public String getPaisAbreviatura()
	{
		return Data.getInstance(usuario).getString("pais").toString();
	}
	
	public String getPais()
	{
		String abr = Data.getInstance(usuario).getString("pais").toString();
		// Returns "-" when the code is empty or not found in Config.paises.
		return abr.length()==0 ? "-" : Config.paises.get(abr)!=null ? Config.paises.get(abr).nombre : "-";
	}
	
	public void setNumMensajesNoLeidos(int n)
	{
		num_mensajes_no_leidos = n;
	}
	
	public int getNumMensajesNoLeidos()
	{
		return num_mensajes_no_leidos;
	}
	
	public boolean isAvailableOfertaPrincipiante()
	{
		// The beginner offer counts as available only when the stored value is 0.
		return Data.getInstance(usuario).getInt("oferta_principiante", 1).toInt()==0;
	}

	public int getOldEscudos() 
	{
		return oldEscudos;
	}	

	/**
	 * The setOld* methods take a fresh snapshot of the current value, so later comparisons start
	 * from now.
	 */
	public void setOldPresupuesto() 
	{
		oldPresupuesto = Data.getInstance(usuario).getInt("presupuesto").toInt();
	}
	
	public int getOldPresupuesto() 
	{
		return oldPresupuesto;
	}	

	public void setOldEscudos() 
	{
		oldEscudos = Data.getInstance(usuario).getInt("escudos").toInt();
	}
	
	public int getOldAtaque() 
	{
		return oldAtaque;
	}

	public void setOldAtaque() 
	{
		oldAtaque = Data.getInstance(usuario).getInt("ataque").toInt();
	}
	
	public int getOldDefensa() 
	{
		return oldDefensa;
	}

	public void setOldDefensa() 
	{
		oldDefensa = Data.getInstance(usuario).getInt("defensa").toInt();
	}

	public int getOldEnergia() 
	{
		return oldEnergia;
	}

	public void setOldEnergia() 
	{
		oldEnergia = Data.getInstance(usuario).getInt("energia").toInt();
	}

	public void setOldTeamValue() 
	{
		oldTeamValue = Data.getInstance(usuario).getInt("team_value").toInt();
	}

	public void setAtaque(int ataque)
	{
		if(usuario!=null)
		{
			try
			{
				usuario.put("ataque", ataque);
			}
			catch (JSONException e) {}
		}
	}

	public void setDefensa(int defensa) 
	{
		if(usuario!=null)
		{
			try
			{
				usuario.put("defensa", defensa);
			}
			catch (JSONException e) {}
		}
	}
	
	public boolean isChartboostNoPagador()
	{
		return ((usuario==null && usuario.isNull("chartboostNoPagador")) || Data.getInstance(usuario).getInt("chartboostNoPagador").toInt()==1);
	}
	
	public boolean isEmailValidado()
	{
		return Data.getInstance(usuario).getInt("mail_valido").toInt()==1;
	}
	
	public int getUserFtbId()
	{
		return Data.getInstance(usuario).getInt("id_ftb").toInt();
	}
	
	public String getNombreEquipo()
	{
		return Data.getInstance(usuario).getString("nombre_equipo").toString();
	}
	
	public JSONObject getConnectionInfo()
	{
		return Data.getInstance(usuario).getJSONObject("connect").toJSONObject();
	}
	
	public boolean isSubeNivel()
	{
		// A non-empty "sube_nivel" object is taken as a level-up.
		return Data.getInstance(usuario).getJSONObject("sube_nivel").toJSONObject().length()>0;
	}
	
	public void setDeviceUid(String deviceuid)
	{
		this.deviceuid = deviceuid;
	}
	
	public String getDeviceUid()
	{
		return deviceuid;
	}
	
	public boolean isConnectedByFacebook()
	{
		return UsuarioGraph.getInstance().isConnectedByFacebook();
	}
	
	public String getFB_id()
	{
		return Data.getInstance(usuario).getString("id_fb").toString();
	}
	
	public int getTeamValue()
	{
		return Data.getInstance(usuario).getInt("team_value").toInt();
	}
	
	public int getOldTeamValue()
	{
		return oldTeamValue;
	}
	
	public void setTeamValue(int teamValue)
	{
		if(usuario!=null)
		{
			try
			{
				usuario.put("team_value", teamValue);
			}
			catch (JSONException e)
			{
			}
		}
	}
}
