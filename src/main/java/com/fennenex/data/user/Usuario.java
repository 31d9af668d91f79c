/*
 * Holds the single in-memory copy of the player's server data as a JSON object and derives game
 * values from it. updateUsuario is the entry point: it snapshots the previous stats into the old
 * fields, swaps in the new object, then pushes side effects outward to leaderboards, achievements,
 * EventBus notification events, the squad, the graph data and crash-report keys. Most getters read
 * the current JSON on every call, while level, experience, team value, category, buttons,
 * reputation and daily tasks are cached fields refreshed only by updateUsuario. Callers reach it
 * through getInstance, and reset swaps in a fresh empty instance.
 */
package com.fennenex.data.user;

import com.crashlytics.android.Crashlytics;
import com.fennenex.busevents.header.UpdateInitHeaderTimer;
import com.fennenex.busevents.usernotifications.OnDailyTasksUpdate;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.controllers.dailytasks.DailyTasksImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.data.user.model.Reputation;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuario
{
	/**
	 * Created lazily by getInstance and replaced by reset.
	 */
	private static Usuario 					instance;
	/**
	 * Latest user payload from the server; replaced whole by updateUsuario and edited in place by
	 * the put and remove setters.
	 */
	private JSONObject 						usuario = new JSONObject();
	/**
	 * Active buttons; kept from the last payload whose botones object was non-empty, so an empty
	 * one leaves the previous buttons in place.
	 */
	private JSONObject 						botones = new JSONObject();
	private JSONObject 						usuario_ligas =  new JSONObject();
	private int 							categoria;
	/**
	 * last_data_read stamps each accepted update and is the base for energy regeneration and the
	 * megaprize countdown; last_inicio_read stamps only updates that carried buttons.
	 */
	private long 							last_data_read = 0, last_inicio_read;
	/**
	 * The old values are the stats before the latest update, kept so other screens can show
	 * differences; teamValue and experiencia hold the newest payload's values.
	 */
	private int 							num_mensajes_no_leidos = 0, oldEscudos = 0, 
											oldPresupuesto = 0, oldAtaque = 0,
											oldDefensa = 0, oldEnergia = 0,
											oldTeamValue = 0, teamValue = 0, num_solicitudes_socios = 0,
											experiencia, experienciaPrevia;
	/**
	 * Once a payload sets forzar_escritorio to 1 this stays true until setForzarHome clears it.
	 */
	private boolean 						forzar_escritorio = false;
	private String 							deviceuid = "";
	private int 							level = 0, oldLevel = 0;
	private UserConnectionInfo				connectionInfo = new UserConnectionInfo();
	private DailyTasks						dailyTasks = new DailyTasksImpl();
	private Reputation 						reputation;
	
	private Usuario(){
	}
	
	public static Usuario getInstance(){
		if(instance==null) instance = new Usuario();
		return instance;
	}
	
	/**
	 * Replaces the shared instance rather than clearing this one, so references already held to
	 * the old object keep their old data.
	 */
	public void reset(){
		instance = new Usuario();
	}
	
	/**
	 * Null or empty input is ignored entirely. The old values must be read before usuario is
	 * replaced because they come from the outgoing object, while experience, team value, level and
	 * category come from the incoming one.
	 */
	public void updateUsuario(JSONObject usuario_tmp){
		
		if(usuario_tmp!=null && usuario_tmp.length()>0){
			//Guardamos los datos antiguos en el objeto Usuario para que luego sean 
			//accesibles por el resto de la app
			oldPresupuesto = Data.getInstance(usuario).getInt("presupuesto").toInt();
			oldEscudos = Data.getInstance(usuario).getInt("escudos").toInt();
			oldAtaque = Data.getInstance(usuario).getInt("ataque").toInt();
			oldDefensa = Data.getInstance(usuario).getInt("defensa").toInt();
			oldEnergia = Data.getInstance(usuario).getInt("energia").toInt();
			oldTeamValue = Data.getInstance(usuario).getInt("team_value").toInt();
			experienciaPrevia = Data.getInstance(usuario).getInt("experiencia").toInt();
			experiencia = Data.getInstance(usuario_tmp).getInt("experiencia").toInt();
			
			//Cargamos el teamvalue actual
			oldTeamValue = Data.getInstance(usuario).getInt("team_value").toInt();
			teamValue = Data.getInstance(usuario_tmp).getInt("team_value").toInt();
			
			//Cargamos el nivel de usuario anterior
			oldLevel = level;
			// oldLevel takes the cached level rather than a JSON value, so updateLevelAchievements
			// compares two consecutive updates.
			level = Data.getInstance(usuario_tmp).getInt("nivel").toInt();
			
			//Cargamos la categoria de usuario actual
			categoria = Data.getInstance(usuario_tmp).getInt("categoria").toInt();
			
			//Ahora actualizamos el objeto usuario con los datos recientes
			usuario = usuario_tmp;
			
			//Chequeos
			if(Data.getInstance(usuario).getJSONObject("botones").toJSONObject().length() > 0) {
				botones = Data.getInstance(usuario).getJSONObject("botones").toJSONObject();
				last_inicio_read = System.currentTimeMillis();
			}
			
			if(Data.getInstance(usuario).getJSONObject("reputacion").toJSONObject().length() > 0){
				Gson gson = new Gson();
				JSONObject jReputacion = Data.getInstance(usuario).getJSONObject("reputacion")
						.toJSONObject();
				reputation = gson.fromJson(jReputacion.toString(), Reputation.class);
			}
			
			// Only a 1 can turn the flag on; any other value keeps the current flag.
			forzar_escritorio = Data.getInstance(usuario_tmp).getInt("forzar_escritorio").toInt() == 1 ? true : forzar_escritorio;

			// Stamped before setNotifs runs, so getEnergy there sees zero elapsed minutes and
			// reports the raw energia value.
			last_data_read = System.currentTimeMillis();
			
			num_mensajes_no_leidos = usuario.optInt("num_mensajes_no_leidos");
			
			setNumSolicitudesSocios(Data.getInstance(usuario).getInt("socios_pendientes").toInt());
			
			// These run after the swap so they compare the snapshot fields against the new values;
			// each one submits or syncs only when its value changed.
			updateExperienceLeaderboard();
			
			updateTeamValueLeaderboard();
			
			updateLevelAchievements();
			
			//Para las notificaciones
			setNotifs();
			setNotifsAbsence();

			if(Data.getInstance(usuario).getJSONArray("plantilla").toJSONArray() != null)
				Plantilla.getInstance().loadPlantilla(Data.getInstance(usuario).getJSONArray("plantilla").toJSONArray());
			
			// Writes a global Config field, so the franchise id follows whichever payload was
			// applied last.
			Config.id_franquicia = Data.getInstance(usuario_tmp).getInt("id_franquicia").toInt();
			
			if(Data.getInstance(usuario).getJSONObject("connect").toJSONObject().length() > 0){
				connectionInfo = new UserConnectionInfo(Data.getInstance(usuario).getJSONObject("connect").toJSONObject());
			}
			
			//graph
			UsuarioGraph.getInstance().updateFtbGraph();
			
			UsuarioGraph.getInstance().updateFbGraph();
			
			//Para el crashlytics
			Crashlytics.setString("userId", ""+Config.config_id_servidor+":"+getUserId());
			Crashlytics.setString("userName", getNombre());
			Crashlytics.setString("userEmail", getEmail());
			
			EventBus.getDefault().post(new UpdateInitHeaderTimer());
			
			updateDailyTasks(usuario_tmp);
		}
	}
	
	/**
	 * Builds a new task set from the payload's daily_tasks object each time and replaces the old
	 * one before OnDailyTasksUpdate is posted, so subscribers read the new tasks.
	 */
	private void updateDailyTasks(JSONObject usuario_tmp) {
		JSONObject jDailyTasks = Data.getInstance(usuario_tmp).getJSONObject("daily_tasks")
											.toJSONObject();
		dailyTasks = DailyTasksImpl.newInstance(jDailyTasks);
		EventBus.getDefault().post(new OnDailyTasksUpdate());
	}

	private void updateLevelAchievements() {
		if(level != oldLevel){
			//upgrade the level achievements
			GPSAchievements.syncUserLevelAchievements();
		}
	}
	
	/**
	 * Submits the raw team value as the score only when it differs from the value before the
	 * update.
	 */
	private void updateTeamValueLeaderboard(){
		if(oldTeamValue != teamValue){
			//Enviamos el nuevo team value
			PlayGames.getInstance().submitLeaderboardScore(teamValue,
					Config.config_leaderboard_teamvalue_id);
		}
	}
	
	private void updateExperienceLeaderboard(){
		if(experienciaPrevia != experiencia){
			//Enviamos la nueva experiencia
			PlayGames.getInstance().submitLeaderboardScore(experiencia,
					Config.config_leaderboard_experience_id);
		}
	}
	
	/*****SET DATOS DE USUARIO*****/
	public void setNotifs(){
		// Schedules the energy-full notification. Seconds to wait are 60 per missing point beyond
		// the first plus the server countdown; e.g. max 20, energy 17, countdown 45 gives
		// (20-17-1)*60+45 = 165 seconds from now. When the sum is zero or less, nothing is posted.
		Calendar calendar = Calendar.getInstance();
		int addTime = ((getMaxEnergy() - getEnergy()-1)*60) + Data.getInstance(usuario).getInt("countdown").toInt();
		calendar.add(Calendar.SECOND, addTime);
		
		if(addTime > 0){
			// The key is 3# followed by the user id.
			String key = "3#" + getUserId();
			UpdateUserNotifications updateUserNotifications = 
					new UpdateUserNotifications(
							key, 
							calendar,
							Lang.get("notif_push", "energia_ok"));
			EventBus.getDefault().post(updateUserNotifications);
		}
	}
	
	/**
	 * Posts three absence reminders at one, two and three days from now under the fixed keys 5#1,
	 * 5#2 and 5#3, so each call schedules them again from the current time.
	 */
	public void setNotifsAbsence(){
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		Calendar calendar3 = Calendar.getInstance();
		
		calendar1.add(Calendar.SECOND, getSeconds(1));
		calendar2.add(Calendar.SECOND, getSeconds(2));
		calendar3.add(Calendar.SECOND, getSeconds(3));

		String msg1 = Lang.get("notif_push", "dias_sin_entrar_1");
		String msg2 = Lang.get("notif_push", "dias_sin_entrar_2");
		String msg3 = Lang.get("notif_push", "dias_sin_entrar_3");
		
		UpdateUserNotifications updateUserNotifications = 
				new UpdateUserNotifications(
						"5#1", 
						calendar1,
						msg1);
		EventBus.getDefault().post(updateUserNotifications);
		
		updateUserNotifications = 
				new UpdateUserNotifications(
						"5#2", 
						calendar2,
						msg2);
		EventBus.getDefault().post(updateUserNotifications);
		
		updateUserNotifications = 
				new UpdateUserNotifications(
						"5#3", 
						calendar3,
						msg3);
		EventBus.getDefault().post(updateUserNotifications);
	}
	
	/**
	 * Converts whole days to seconds at 86400 per day, so day 3 gives 259200; beyond 24855 days
	 * the int result overflows.
	 */
	public int getSeconds(int day)
    {
		int segundos = 1;
		int segundos_minuto = segundos * 60;
		int segundos_hora = segundos_minuto * 60;
		int segundos_dia = segundos_hora * 24;
		
		return segundos_dia * day;
    }
	/*****GET DATOS DE USUARIO*****/
	public int getCategoria() { return categoria; }
	public void setCategoria(int newCategory){ this.categoria = newCategory; }
	
	public int getNumSolicitudesSocios() { return num_solicitudes_socios; }
	public void setNumSolicitudesSocios(int n) { this.num_solicitudes_socios = n; }
	
	/**
	 * Exposes forzar_escritorio under the Home name.
	 */
	public boolean isForzarHome(){ return forzar_escritorio; }
	public void setForzarHome(boolean forzar){ forzar_escritorio = forzar; }
	
	public String getNombre() { return Data.getInstance(usuario).getString("nombre").toString(); }
	public void setNombre(String nombre)
	{
		try {
			// Writes into the current JSON, so the change lasts only until the next updateUsuario
			// replaces the object.
			Data.getInstance(usuario).toJSONObject().put("nombre", nombre);
		} catch (JSONException e) {
			Functions.myLog("Usuario", "Fail setting the name.");
		}		
	}
	public String getFacebookName()
	{
		return Data.getInstance(usuario).getString("nombre_fb").toString();
	}	
	public int getAtaque() { return Data.getInstance(usuario).getInt("ataque").toInt(); }
	public void setAtaque(int ataque){
		if(usuario != null){
            try {
                usuario.put("ataque", ataque);
            } catch (JSONException e) {}
        }
	}
	public int getDefensa() { return Data.getInstance(usuario).getInt("defensa").toInt(); }
	public void setDefensa(int defensa){
		if(usuario != null){
			try {
				usuario.put("defensa", defensa);
			} catch (JSONException e) {}
		}
	}
	public int getLevel() { return level; }
	public int getExperiencia(){ return experiencia; }
	public int getExperienciaPrevia(){ return experienciaPrevia; }
	public int getExpMinNivel() { return Data.getInstance(usuario).getInt("min_nivel").toInt(); }
	public int getExpMaxNivel() { return Data.getInstance(usuario).getInt("max_nivel").toInt(); }
	/**
	 * Estimates current energy by adding regeneration since the last update: whole minutes elapsed
	 * times Config.config_energia_recarga, capped at energia_maxima. E.g. stored 10, 7 minutes 50
	 * seconds elapsed and recharge 1 give 17 when the cap is 20.
	 */
	public int getEnergy()
	{
		long tiempo_actual = System.currentTimeMillis();
		long segundos_pasados = (tiempo_actual - getLastDataRead())/1000;
		int minutos_pasados = (int)segundos_pasados/60;
		//Añadimos la energia transcurrida desde la ultima lectura de datos al usuario
		int energia_recargada = minutos_pasados * Config.config_energia_recarga;
		
		int energia_total = Data.getInstance(usuario).getInt("energia").toInt() + energia_recargada;
		int max_energia = getMaxEnergy();
		energia_total = energia_total <= max_energia ? energia_total : max_energia;
		
		return energia_total;
	}
	public int getPresupuestoBanco() { return Data.getInstance(usuario).getInt("banco").toInt(); }
	public int getMaxEnergy() { return Data.getInstance(usuario).getInt("energia_maxima").toInt(); }
	public int getCash() { return Data.getInstance(usuario).getInt("presupuesto").toInt(); }
	public int getCoins() { return Data.getInstance(usuario).getInt("escudos").toInt(); }
	public JSONObject getBotonesActivos() { return botones; }
	/**
	 * Enabled only when the buttons hold a non-empty finanzas object whose socios entry is present
	 * and not null.
	 */
	public boolean isSociosEnabled() {
		return Data.getInstance(getBotonesActivos()).getJSONObject("finanzas").toJSONObject().length() != 0 &&
				!Data.getInstance(getBotonesActivos()).getJSONObject("finanzas").toJSONObject().isNull("socios");
	}
	
	/**
	 * Null or empty input is ignored, so the last non-empty league data stays.
	 */
	public void setUsuarioLigas(JSONObject usuario_ligas_tmp){
		if(usuario_ligas_tmp != null && usuario_ligas_tmp.length() != 0) usuario_ligas = usuario_ligas_tmp;
	}
	/**
	 * Each league getter returns -1 while no league data has been set.
	 */
	public int getLigaDivision()
	{
		return (usuario_ligas != null && usuario_ligas.length() != 0) ? Data.getInstance(usuario_ligas).getInt("division").toInt() : -1;
	}
	public int getLigaGrupo()
	{
		return (usuario_ligas != null && usuario_ligas.length() != 0)  ? Data.getInstance(usuario_ligas).getInt("grupo").toInt() : -1;
	}
	public int getLigaPosicion()
	{
		return (usuario_ligas != null && usuario_ligas.length() != 0) ? Data.getInstance(usuario_ligas).getInt("posicion").toInt() : -1;
	}
	public int getLigaPremiumPosicion()
	{
		return (usuario_ligas != null && usuario_ligas.length() != 0) ? Data.getInstance(usuario_ligas).getInt("posicion_premium").toInt() : -1;
	}
	public boolean isLigaPremium()
	{		
		// Premium counts only when the value equals 1; false while no league data is held.
		return (usuario_ligas != null && usuario_ligas.length() != 0) ? Data.getInstance(usuario_ligas).getInt("premium").toInt() == 1 : false;
	}
	public int getUserId(){ return Data.getInstance(usuario).getInt("id").toInt(); }
	public String getCodigoSocio() { return Data.getInstance(usuario).getString("fan_code").toString(); }
	public long getLastDataRead() { return last_data_read; }
	public long getLastInicioRead() { return last_inicio_read; }
	/**
	 * Server time in seconds minus seconds elapsed since the last update; e.g. 3600 with 600
	 * seconds elapsed gives 3000, and the result goes negative once the time has passed.
	 */
	public long getCountdownMegapremio(){ return Data.getInstance(usuario).getLong("time_megapremio").toLong() - ((System.currentTimeMillis() - last_data_read)/1000); }
	public int getNumBotellas() { return Data.getInstance(usuario).getInt("manten_ef").toInt(); }
	public void putPresupuesto(int presupuesto)
	{
		try {
			usuario.put("presupuesto", presupuesto);
		} catch (JSONException e) {}		
	}
	public String getIdioma() { return Data.getInstance(usuario).getString("idioma").toString(); }
	/**
	 * The email comes from the anonymous connection info, not the user JSON; concatenating with an
	 * empty string turns a null email into the text null.
	 */
	public String getEmail() {
		UserConnectionInfo userConnectionInfo = getUserConnectionInfo();
		return "" + userConnectionInfo.getAnonymousConnectionInfo().getEmail();
	}
	public String getPaisAbreviatura() { return Data.getInstance(usuario).getString("pais").toString(); }
	/**
	 * Returns - when the code is empty or not a key of Config.paises, otherwise the country name
	 * from that map.
	 */
	public String getPais() 
	{ 
		String pais = Data.getInstance(usuario).getString("pais").toString();
		
		if(pais.length() == 0) 
			return "-";
		else{
			return Config.paises.get(pais) != null ? Config.paises.get(pais).nombre : "-"; //controlamos que si no existe ese identificador de pais no se tire la app
		}		
	}
	public int getNumMensajesNoLeidos() { return num_mensajes_no_leidos; }
	public void setNumMensajesNoLeidos(int n) { num_mensajes_no_leidos = n; }
	/**
	 * The offer is available only when oferta_principiante reads 0; 1 is passed to getInt as the
	 * fallback.
	 */
	public boolean isAvailableOfertaPrincipiante(){ return Data.getInstance(usuario).getInt("oferta_principiante",1).toInt() == 0; }
	public int getOldEscudos(){ return oldEscudos; }
	public void setOldPresupuesto(){ oldPresupuesto = Data.getInstance(usuario).getInt("presupuesto").toInt(); }
	public int getOldPresupuesto() { return oldPresupuesto; }
	public void setOldEscudos(){ oldEscudos = Data.getInstance(usuario).getInt("escudos").toInt(); }
	public int getOldAtaque() { return oldAtaque; }
	public void setOldAtaque(){ oldAtaque = Data.getInstance(usuario).getInt("ataque").toInt(); }
	public int getOldDefensa() { return oldDefensa; }
	public void setOldDefensa(){ oldDefensa = Data.getInstance(usuario).getInt("defensa").toInt(); }
	public int getOldEnergia(){ return oldEnergia; }
	public void setOldEnergia(){ oldEnergia = Data.getInstance(usuario).getInt("energia").toInt(); }
	public void setOldTeamValue(){ oldTeamValue = Data.getInstance(usuario).getInt("team_value").toInt(); }
	/**
	 * Re-snapshots all six old stats from the current JSON so later differences are measured from
	 * now.
	 */
	public void updateOldStatsWithRecentOnes(){
		setOldTeamValue();
		setOldPresupuesto();
		setOldDefensa();
		setOldAtaque();
		setOldEscudos();
		setOldEnergia();
	}
	
	public boolean isChartboostNoPagador(){
		return (
				( usuario == null && usuario.isNull("chartboostNoPagador")) ? true : 
				Data.getInstance(usuario).getInt("chartboostNoPagador").toInt() == 1
				);
	}

    public boolean isEmailValidado(){ return Data.getInstance(usuario).getInt("mail_valido").toInt() == 1; }

    public int getUserFtbId(){
        return Data.getInstance(usuario).getInt("id_ftb").toInt();
    }
	
	/**
	 * Falls back to the configured default name with [USERID] replaced by the user id when the
	 * stored name is null or empty.
	 */
	public String getNombreEquipo(){
		String userTeamName = Data.getInstance(usuario).getString("nombre_equipo").toString();
		
		if(userTeamName == null || userTeamName.equals("")){
			userTeamName = Config.config_default_teamname.replace("[USERID]", ""+getUserId());
		}
		
		return userTeamName;
	}
	
	public void setNombreEquipo(String teamName){
		try {
			Data.getInstance(usuario).toJSONObject().put("nombre_equipo", teamName);
		} catch (JSONException e) {
			Functions.myLog("user", "User team name could not be set.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Also true when the stored name is empty, because getNombreEquipo then returns this same
	 * default string.
	 */
	public boolean stillHasDefaultUserName(){
		return getNombreEquipo().equals(Config.config_default_teamname.replace("[USERID]", ""+getUserId()));
	}

	public UserConnectionInfo getUserConnectionInfo() { return connectionInfo; }
	
	/****** SUBENIVEL *******/
	public boolean isSubeNivel(){ return getLevelUp().length() > 0; }
	/**
	 * A non-empty sube_nivel object marks a pending level-up; clearLevelUp removes it so
	 * isSubeNivel turns false until a payload brings a new one.
	 */
	public JSONObject getLevelUp(){ return Data.getInstance(usuario).getJSONObject("sube_nivel").toJSONObject(); }
	public void clearLevelUp(){ if(usuario != null) usuario.remove("sube_nivel"); }
	
	public String getDeviceUid(){ return deviceuid; }
	public void setDeviceUid(String deviceuid){ this.deviceuid = deviceuid; }
	
	public boolean isConnectedByFacebook(){ return UsuarioGraph.getInstance().isConnectedByFacebook(); }
	
	public String getFB_id(){ return Data.getInstance(usuario).getString("id_fb").toString(); }

	public int getTeamValue() { return teamValue; }
	/**
	 * Shifts the cached value into oldTeamValue without touching the JSON; the next updateUsuario
	 * sets both from the payloads again.
	 */
	public void setTeamValue(int teamValue){
		if(usuario != null){
			oldTeamValue = this.teamValue;
			this.teamValue = teamValue;
		}
	}
	public int getOldTeamValue() { return oldTeamValue; }
	
	public Reputation getReputacion(){ return this.reputation; }
	public void setReputacion(Reputation reputation){ this.reputation = reputation; }
	
	public boolean getFranquiciaGratis(){ return Data.getInstance(usuario).getInt("franquicia_gratis").toInt() == 1; }
	/**
	 * franquicia_gratis lives only in the JSON: setFreeFranchise writes 1 and this removes the
	 * key, so getFranquiciaGratis then no longer reads 1 until a payload or setFreeFranchise sets
	 * it.
	 */
	public void clearFranquiciaGratis(){ if(usuario.has("franquicia_gratis")) usuario.remove("franquicia_gratis"); }
	
	/**
	 * Re-snapshots only energy, coins, cash and team value; attack and defense keep their earlier
	 * snapshots.
	 */
	public void resetOldValues(){
		setOldEnergia();
		setOldEscudos();
		setOldPresupuesto();
		setOldTeamValue();
	}

	/**
	 * The jobs button is on only when finanzas.trabajos in the active buttons equals 1.
	 */
	public boolean isJobsButtonEnabled() {

		//Obtenemos el objeto de botones de finanzas
		JSONObject jFinancesButtons = Data.getInstance(getBotonesActivos())
										  .getJSONObject("finanzas").toJSONObject();

		return (Data.getInstance(jFinancesButtons).getInt("trabajos").toInt() == 1);
	}

	public void setFreeFranchise(){
		try {
			usuario.put("franquicia_gratis", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public DailyTasks getDailyTasks() {
		return dailyTasks;
	}

    /**
     * Devuelve el maximo entre el limite de jugadores que envia el server y los jugadores cargados en la plantilla
     */
    public int getMaxNumberOfPlayers(){
        // Returns the larger of the server limit and the players already loaded, e.g. limit 25
        // with 27 loaded gives 27.
        int maxJugadoresPlantilla = Data.getInstance(usuario).getInt("max_jugadores_plantilla").toInt();
        int numJugadoresCargados = Plantilla.getInstance().getPlayerCount();
        return maxJugadoresPlantilla < numJugadoresCargados ? numJugadoresCargados : maxJugadoresPlantilla;
    }

}
