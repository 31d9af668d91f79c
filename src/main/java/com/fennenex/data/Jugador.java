/*
 * Holds one player's data parsed from a server JSON object, plus static formulas for improvement
 * time and value gains. The constructor copies each key through Data and stamps last_update with
 * the current time. getCountdownMejora and getFinSubasta subtract the seconds elapsed since that
 * stamp, so their results shrink as the object ages without being parsed again. The convocado
 * field carries the squad state read by getNivel, getPctNivel, canImprove and setAlarma, while
 * estado_puja and the limited flags drive the bid helpers. setAlarma posts either a scheduled
 * notification or a cancel event on the default EventBus, both keyed by "1#" plus the id.
 */
package com.fennenex.data;

import com.fennenex.busevents.alarm.UpdateCancelAlarm;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONObject;

public class Jugador implements Serializable{
	
	private static final long serialVersionUID = 80934911L;
	
	/**
	 * These values are compared with estado_puja by isNotBidden, isTheHighestBid and
	 * hasBeenOutbidden.
	 */
	private int NO_PUJADO = 0, 
				PUJA_MAXIMA = 1, 
				PUJA_SUPERADA = 2;
	private JSONObject raw;
	private int id;
	private int id_jugador;
	private String nombre;
	private String apellidos;
	private String apodo;
	private String fecha_nacimiento;
	private int altura;
	private int weight;
	private int pie;
	private int posicion;
	private int ptos_partido;
	private int ptos_anterior;
	private String fecha_modificacion;
	private int id_equipo_real;
	private int id_pais;
	private int nivel;
	private int id_pos_campo;
	private String fecha_act;
	private int convocado;
	private int convocado_inicio;
	private int convocado_param;
	private int ptos_booster;
	private int ptos_level;
	private int new_fantasy_nivel;
	private String pais;
	private int peso;
	private int posicion_mejorando;
	private int escudos;
	private int fantasy_ptos_diff;
	private int fantasy_total_diff;
	private int fantasy_ptos_anterior;
	private int bonus;
	private int precio_salida;
	private int fin_subasta;
	private int estado_puja;
	private int precio_actual;
	private int precio_siguiente;
	private boolean finalizado;
	private boolean limitado;
	private boolean playerOfTheDay;
	private int fecha_limited;
	private int unidades;
	private int escudos_sin;
	private int prize;
	private int pct_nivel;
	private int pct_nivel_mejora;
	private int countdown_mejora;
	private int nuevo_rango;
	private int tiempo_mejora;

    /**
     * Wall-clock time of parsing in milliseconds; the time-based getters count elapsed seconds
     * from here.
     */
    private long last_update;

	public static final int
					TODOS=0,
					LIBRE=0,
					TITULAR=1,
					BANQUILLO=2,
					MEJORANDO=3,
					PORTERO=1,
					DEFENSA=2,
					MEDIO=3,
					DELANTERO=4,
					CUALQUIERA=6,
					WORKING = 5;

	public Jugador(JSONObject jd){
		raw = jd;
		id = Data.getInstance(jd).getInt("id").toInt();
		id_jugador = Data.getInstance(jd).getInt("id_jugador").toInt();
		nombre = Data.getInstance(jd).getString("nombre").toString();
		apellidos = Data.getInstance(jd).getString("apellidos").toString();
		apodo = Data.getInstance(jd).getString("apodo").toString();
		fecha_nacimiento = Data.getInstance(jd).getString("fecha_nacimiento").toString();
		altura = Data.getInstance(jd).getInt("altura").toInt();
		weight = Data.getInstance(jd).getInt("weight").toInt();
		pie = Data.getInstance(jd).getInt("pie").toInt();
		posicion = Data.getInstance(jd).getInt("posicion").toInt();
		ptos_partido = Data.getInstance(jd).getInt("ptos_partido").toInt();
		ptos_anterior = Data.getInstance(jd).getInt("ptos_anterior").toInt();
		fecha_modificacion = Data.getInstance(jd).getString("fecha_modificacion").toString();
		id_equipo_real = Data.getInstance(jd).getInt("id_equipo_real").toInt();
		id_pais = Data.getInstance(jd).getInt("id_pais").toInt();
		nivel = Data.getInstance(jd).getInt("nivel").toInt();
		id_pos_campo = Data.getInstance(jd).getInt("id_pos_campo").toInt();
		fecha_act = Data.getInstance(jd).getString("fecha_act").toString();
		convocado = Data.getInstance(jd).getInt("convocado").toInt();
		convocado_inicio = Data.getInstance(jd).getInt("convocado_inicio").toInt();
		convocado_param = Data.getInstance(jd).getInt("convocado_param").toInt();
		ptos_booster = Data.getInstance(jd).getInt("ptos_booster").toInt();
		ptos_level = Data.getInstance(jd).getInt("ptos_level").toInt();
		new_fantasy_nivel = Data.getInstance(jd).getInt("new_fantasy_nivel").toInt();
		pais = Data.getInstance(jd).getString("pais").toString();
		peso = Data.getInstance(jd).getInt("peso").toInt();
		posicion_mejorando = Data.getInstance(jd).getInt("posicion_mejorando").toInt();
		escudos = Data.getInstance(jd).getInt("escudos").toInt();
		fantasy_ptos_diff = Data.getInstance(jd).getInt("fantasy_ptos_diff").toInt();
		fantasy_total_diff = Data.getInstance(jd).getInt("fantasy_total_diff").toInt();
		fantasy_ptos_anterior = Data.getInstance(jd).getInt("fantasy_ptos_anterior").toInt();
		bonus = Data.getInstance(jd).getInt("bonus").toInt();
		precio_salida = Data.getInstance(jd).getInt("precio_salida").toInt();
		fin_subasta = Data.getInstance(jd).getInt("fin_subasta").toInt();
		estado_puja = Data.getInstance(jd).getInt("estado_puja").toInt();
		precio_actual = Data.getInstance(jd).getInt("precio_actual").toInt();
		precio_siguiente = Data.getInstance(jd).getInt("precio_siguiente").toInt();
		finalizado = Data.getInstance(jd).getInt("finalizado").toInt() == 1;
		// "limited": 1 = limited player, 2 = player of the day
		limitado = Data.getInstance(jd).getInt("limited").toInt() == 1;
		// Read from the same key as limitado, so the two flags are never both true.
		playerOfTheDay = Data.getInstance(jd).getInt("limited").toInt() == 2;
		fecha_limited = Data.getInstance(jd).getInt("fecha_limited").toInt();
		unidades = Data.getInstance(jd).getInt("unidades").toInt();
		escudos_sin = Data.getInstance(jd).getInt("escudos_sin").toInt();
		// The prize field is read from the key precio.
		prize = Data.getInstance(jd).getInt("precio").toInt();
		pct_nivel = Data.getInstance(jd).getInt("pct_nivel").toInt();
		pct_nivel_mejora = Data.getInstance(jd).getInt("pct_nivel_mejora").toInt();
		countdown_mejora = Data.getInstance(jd).getInt("countdown_mejora").toInt();
		nuevo_rango = Data.getInstance(jd).getInt("nuevo_rango").toInt();
		tiempo_mejora = Data.getInstance(jd).getInt("tiempo_mejora").toInt();
		last_update = System.currentTimeMillis();
	}

	public static int getTODOS() { return TODOS; }

	/**
	 * Gives the total time for levels 1 through level by recursion, adding one term per level.
	 * Each term is (101 - level/2) * level * the base time, with level/2 in integer division and
	 * the product truncated to int. For level 2 the terms are 100*2 and 101*1 times the base,
	 * about 301 times the base in all. Zero or negative levels give 0, and the recursion depth
	 * equals level.
	 */
	public static int getTiempoMejora(int level){
		if(level<=0)
			return 0;
		int tiempo = (int) ((101 - level/2)*level*Config.config_mejora_base_tiempos);
		return tiempo + getTiempoMejora(level-1);
	}
	
	public static int getMejoraPorcentaje(int level){
		// level/10 is already integer division, so floor changes nothing; x is the tier: 1 for
		// levels 0-9, 2 for 10-19, and 3 or more from 20.
		int x = (int) (Math.floor(level/10) + 1);
		// From tier 3 on, each level is worth 0.1 and the offset is 1 instead of 0.05, so level 20
		// gives (0.1*20 - 1)*100 = 100 and level 30 gives 200, while level 10 gives about 45. The
		// final cast truncates, so float rounding can lower a result by one.
		float y = (x >= 3) ? 0.1f : 0.05f;
		
		float porcentaje = y * level;
		porcentaje = porcentaje - ((x >= 3) ? 1 : 0.05f);
		porcentaje = porcentaje*100;
		return (int)porcentaje;
	}
	
	/**
	 * The value gain for moving from level-1 to level is the difference of the two percentages,
	 * applied to valuePlayer and rounded. If they were 100 and 110, a value of 500 would give
	 * round(500*0.10) = 50.
	 */
	public static int getMejoraPlayerValue(int level, int valuePlayer){
		int previousLevel = getMejoraPorcentaje(level-1);
		int nextLevel = getMejoraPorcentaje(level);
		return Math.round(valuePlayer * ((nextLevel-previousLevel)/100f));
	}
	
	public void cancelAlarm(int tipo)
    {
        // The alarm key joins the type and the player id with #, the same shape setAlarma uses
        // with type 1.
        UpdateCancelAlarm updateCancelAlarm = new UpdateCancelAlarm(tipo + "#" + id);
        EventBus.getDefault().post(updateCancelAlarm);
    }

    public void setAlarma(){

		// Uses the elapsed-adjusted value from getCountdownMejora rather than the raw
		// countdown_mejora.
		int countdown = getCountdownMejora();
		// Only an improving player with time left gets a notification; any other state posts a
		// cancel for the same key.
		if(convocado == MEJORANDO && countdown > 0)
        {
			Calendar c = Calendar.getInstance();
			// Fires countdown seconds from now, so 600 seconds left schedules it ten minutes
			// ahead.
			c.add(Calendar.SECOND, countdown);

			// getNivel already adds one while improving, so the message carries nivel+1.
			String msg = Functions.replaceText(Lang.get("notif_push", "mejora_ok"), nombre, getNivel()+"");
            UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications("1#" + id, c, msg);
            EventBus.getDefault().post(updateUserNotifications);
		}
		else{
            UpdateCancelAlarm updateCancelAlarm = new UpdateCancelAlarm("1#" + id);
            EventBus.getDefault().post(updateCancelAlarm);
        }
	}

	public int getTiempoTotalMejora(){
		return tiempo_mejora;
	}

	/**
	 * Subtracts the whole seconds elapsed since parsing and clamps at 0: a countdown of 120 read
	 * 45 seconds ago returns 75, and after 130 seconds it returns 0.
	 */
	public int getCountdownMejora(){
		int restante = countdown_mejora;
		int tiempo = (int)(System.currentTimeMillis()-last_update)/1000;
		restante -= tiempo;
		if( restante <= 0)
			restante = 0;

		return restante;
	}

	public int getConvocado(){
		return convocado;
	}

	public int getPctNivel(){
		// While improving, this reports the improvement percentage instead of the current one.
		return (convocado == MEJORANDO)? pct_nivel_mejora : pct_nivel;
	}

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getEquipoReal(){
        // Looks up the team name using the id as a string key, and returns an empty string when
        // the map is not loaded or lacks that id.
        if( Config.config_todos_equipos != null &&
				Config.config_todos_equipos.containsKey(getIdEquipoReal()+"")
				)
            return Config.config_todos_equipos.get(getIdEquipoReal()+"").nombre;
        return "";
    }
	public int getPosicion() {
		return posicion;
	}

	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}
	public boolean isConvocado() {
		return convocado == TITULAR;
	}

	public void setConvocado(int convocado) {
		this.convocado = convocado;
	}
	
	public int getNivel() {
		// While improving, this reports the level being worked towards, one above the stored
		// level.
		return (convocado == MEJORANDO)? nivel+1 : nivel;
	}
	
	public int getId() {
		return id;
	}

	public int getIdJugador() {
		return id_jugador;
	}

	public int getIdPosCampo() {
		return id_pos_campo;
	}
	
	public int getPeso(){
		return peso;
	}
	
	public boolean isMejorando(){
		return MEJORANDO == getConvocado();
	}
	
	public int getPrecioSalida(){
		return precio_salida;
	}
	
	public int getPrize(){
		return prize;
	}
	
	public int getFinSubasta(){
		// Limited and player-of-the-day entries count down from fecha_limited instead of
		// fin_subasta; in both cases elapsed seconds are subtracted and the result floors at 0.
		int aux_fin_subasta = ( (! isLimited()) && (! isPlayerOfTheDay()) )? fin_subasta : fecha_limited;
		int tiempo = (int)(System.currentTimeMillis()-last_update)/1000;
		aux_fin_subasta -= tiempo;
		if( aux_fin_subasta <= 0)
			aux_fin_subasta = 0;

		return aux_fin_subasta;
	}
	
	public int getEstadoPuja(){
		return estado_puja;
	}
	
	public int getPrecioActual(){
		return precio_actual;
	}
	
	public int getPrecioSiguiente(){
		return precio_siguiente;
	}
	
	public boolean isFinalizado(){
		return finalizado;
	}
	
	public boolean isLimited() {
		return limitado;
	}
	
	public boolean isPlayerOfTheDay() {
		return playerOfTheDay;
	}
	
	public int getFechaLimited() {
		return fecha_limited;
	}
	
	public boolean isLimitedByUnits() {
		// Units only matter for limited players; a non-limited player with units is not limited by
		// units.
		return (isLimited() && getUnidades()!= 0);
	}
	
	public int getUnidades() {
		return unidades;
	}
	
	public int getEscudos(){
		return escudos;
	}
	
	public int getEscudosSin(){
		return escudos_sin;
	}
	
	public int getIdEquipoReal(){
		return id_equipo_real;
	}

	/**
	 * Lowers the stored base value, from which getCountdownMejora still subtracts the elapsed
	 * time.
	 */
	public void decCountdownMejora() {
		countdown_mejora--;
	}

	public String getApellidos() {
		return apellidos;
	}

	public String getApodo() {
		return apodo;
	}

	public String getFechaNacimiento() {
		return fecha_nacimiento;
	}

	public int getAltura() {
		return altura;
	}

	public int getWeight() {
		return weight;
	}

	public int getIdPais() {
		return id_pais;
	}

	public int getPie() {
		return pie;
	}

	public String getFechaModificacion() {
		return fecha_modificacion;
	}

	public String getPais() {
		return pais;
	}

	public int getFantasyPuntosAnterior() {
		return fantasy_ptos_anterior;
	}

	public String getPosicionName() {
		String posicionName = "";

		// Positions outside the four cases give an empty string.
		switch (posicion) {
			case Jugador.PORTERO:
				posicionName = Lang.get("comun", "portero");
				break;
			case Jugador.DELANTERO:
				posicionName = Lang.get("comun", "delantero");
				break;
			case Jugador.DEFENSA:
				posicionName = Lang.get("comun", "defensa");
				break;
			case Jugador.MEDIO:
				posicionName = Lang.get("comun", "medio");
				break;
		}

		return posicionName;
	}

	public JSONObject getJSONObjectRaw() {
		return raw;
	}

	public int getPosicionMejorando() {
		return posicion_mejorando;
	}

	public void setPosicionMejorando(int posicion_mejorando) {
		this.posicion_mejorando = posicion_mejorando;
	}

	public int getPtosPartido() {
		return ptos_partido;
	}

	public int getPtosAnterior() {
		return ptos_anterior;
	}

	public String getFechaAct() {
		return fecha_act;
	}

	public int getConvocadoInicio(){
		return convocado_inicio;
	}

	public int getConvocadoParam(){
		return convocado_param;
	}

	public int getPtosBooster() {
		return ptos_booster;
	}

	public int getPtosLevel() {
		return ptos_level;
	}

	public int getNewFantasyNivel(){
		return new_fantasy_nivel;
	}

	public int getFantasyPtosDiff() {
		return fantasy_ptos_diff;
	}

	public int getFantasyTotalDiff() {
		return fantasy_total_diff;
	}

	public int getNuevoRango(){
		return nuevo_rango;
	}

	public long getLastUpdate() {
		return last_update;
	}
	
	/**
	 * The sum of match, level and booster points; FichaEquipoRosterManager ranks players by this
	 * value.
	 */
	public int getPlayerValue() { return this.ptos_partido + this.ptos_level + this.ptos_booster; }

	/**
	 * Same as getPlayerValue, but with new_fantasy_nivel in place of ptos_level.
	 */
	public int getNewTotalFantasy() { return this.ptos_partido + this.new_fantasy_nivel + this.ptos_booster; }
	
	public int getBonus() { return this.bonus; }
	
	public boolean isTheHighestBid(){
		return getEstadoPuja() == PUJA_MAXIMA;
	}
	
	public boolean hasBeenOutbidden(){
		return getEstadoPuja() == PUJA_SUPERADA;
	}
	
	public boolean isNotBidden(){
		return getEstadoPuja() == NO_PUJADO;
	}
	
	public boolean isBidFinished(){
		// The bid counts as finished only when none of these hold: units remain on a limited
		// player, time remains, or the player is the player of the day. A normal player with 0
		// seconds left is finished; a player of the day never is.
		return !((isLimitedByUnits()) || (getFinSubasta() > 0 ) || (isPlayerOfTheDay()));
	}

	public boolean isWorking(){
		return WORKING == convocado;
	}
	
	public boolean canImprove(){
		// Improving, starting and working players cannot start an improvement.
		boolean mejorando = MEJORANDO == convocado;
		boolean titular = TITULAR == convocado;
		boolean working = WORKING == convocado;
		return ! ( mejorando || titular || working);
	}

	
}
