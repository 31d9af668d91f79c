/*
 * Keeps a static, process-wide copy of the user JSON with getters that read fields through optInt,
 * optLong and optString, which give 0 or an empty string for absent keys. updateUsuario replaces
 * the copy and stamps the read time, while league data arrives separately through setUsuarioLigas.
 * putPresupuesto is the only method that edits the stored object.
 */
package com.fennenex.data.user;

import com.fennenex.data.Config;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class UsuarioTmp extends Observable
{
	private static JSONObject 				usuario = new JSONObject();
	private static JSONObject 				botones = new JSONObject();
	private static JSONObject 				usuario_ligas =  new JSONObject();
	private static long 					last_data_read = 0;
	private static int 						num_mensajes_no_leidos = 0;
	
	/**
	 * setChanged must come first, because notifyObservers notifies nobody unless the object is
	 * marked changed.
	 */
	private void triggerObservers()
	{
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Null input is ignored but an empty object is accepted; the buttons are kept unless the new
	 * botones entry is present and non-empty.
	 */
	public static void updateUsuario(JSONObject usuario_tmp)
	{
		if(usuario_tmp != null)
		{
			usuario = usuario_tmp;
			if(usuario.optJSONObject("botones") != null && usuario.optJSONObject("botones").length() > 0) botones = usuario.optJSONObject("botones");
			last_data_read = System.currentTimeMillis();			 
		}
	}
	
	public static String getNombre() { return usuario.optString("nombre"); }
	public static int getAtaque() { return usuario.optInt("ataque"); }
	public static int getDefensa() { return usuario.optInt("defensa"); }
	public static int getNivel() { return usuario.optInt("nivel"); }
	public static int getExperiencia() { return usuario.optInt("experiencia"); }
	public static int getExpMinNivel() { return usuario.optInt("min_nivel"); }
	public static int getExpMaxNivel() { return usuario.optInt("max_nivel"); }
	public static int getEnergia() { return usuario.optInt("energia"); }
	public static int getEnergiaMaxima() { return usuario.optInt("energia_maxima"); }
	public static int getPresupuesto() { return usuario.optInt("presupuesto"); }
	public static int getEscudos() { return usuario.optInt("escudos"); }
	public static JSONObject getBotonesActivos() { return botones; }
	public static void setUsuarioLigas(JSONObject usuario_ligas_tmp){ if(usuario_ligas_tmp != null && usuario_ligas_tmp.length() != 0) usuario_ligas = usuario_ligas_tmp; }
	/**
	 * -1 while no league data is held; after that a missing key reads as 0 through optInt.
	 */
	public static int getLigaDivision()
	{
		return (usuario_ligas == null || usuario_ligas.length() == 0) ? -1 : usuario_ligas.optInt("division");
	}
	public static int getLigaGrupo()
	{
		return (usuario_ligas == null || usuario_ligas.length() == 0) ? -1 : usuario_ligas.optInt("grupo");
	}
	public static int getLigaPosicion()
	{
		return (usuario_ligas == null || usuario_ligas.length() == 0) ? -1 : usuario_ligas.optInt("posicion");
	}
	public static int getUserId(){ return usuario.optInt("id"); }
	public static String getCodigoSocio() { return usuario.optString("fan_code"); }
	public static long getLastDataRead() { return last_data_read; }
	/**
	 * Stored seconds minus the seconds elapsed since the last update; e.g. 3600 with 600 seconds
	 * elapsed gives 3000.
	 */
	public static long getCountdownMegapremio(){ return usuario.optLong("time_megapremio") - ((System.currentTimeMillis() - last_data_read)/1000); }
	public static int getNumBotellas() { return usuario.optInt("manten_ef"); }
	public static void putPresupuesto(int presupuesto)
	{
		try {
			usuario.put("presupuesto", presupuesto);
		} catch (JSONException e) {}		
	}
	public static String getIdioma() { return usuario.optString("idioma"); }
	/**
	 * The email is read directly from the mail field of the JSON.
	 */
	public static String getEmail() { return usuario.optString("mail"); }
	public static String getPaisAbreviatura() { return usuario.optString("pais"); }
	public static String getPais() 
	{ 
		String pais = usuario.optString("pais");
		
		// Returns - for an empty code or one that is not a key of Config.paises.
		if(pais == null || pais.length() == 0) 
			return "-";
		else{
			return Config.paises.get(pais) != null ? Config.paises.get(pais).nombre : "-"; //controlamos que si no existe ese identificador de pais no se tire la app
		}		
	}
	public static int getNumMensajesNoLeidos() { return num_mensajes_no_leidos; }
	public static void setNumMensajesNoLeidos(int n) { num_mensajes_no_leidos = n; }
	/**
	 * optInt falls back to 1 when the key is absent, so the offer is available only when the
	 * server sends 0.
	 */
	public static boolean isAvailableOfertaPrincipiante(){ return usuario.optInt("oferta_principiante",1) == 0; }
}
