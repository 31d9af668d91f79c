/*
 * Exposes the finance employee's skill limits by key, and decides from the user's active buttons
 * whether the members feature is enabled.
 */
package com.fennenex.data;

import org.json.JSONObject;

public class FinanzasEmp extends Empleado {
	//CONSTANTES
	public static final String MAX_TRABAJOS = "max_trabajos";
	public static final String MAX_SOCIOS = "max_socios";
	public static final String MILLONES_BANCO = "millones_banco";
	public static final String MAX_NIVEL_INSTALACIONES = "max_nivel_instalaciones";
	//CONSTRUCTOR
	public FinanzasEmp(JSONObject j) {
		super(j);
	}
	
	//GETTERS
	public int getMaxSocios(){
		return getHabilidad(MAX_SOCIOS);
	}
	public int getMaxMillonesBanco(){
		return getHabilidad(MILLONES_BANCO);
	}
	public int getMaxNivelInstalaciones(){
		return getHabilidad(MAX_NIVEL_INSTALACIONES);
	}
	public int getMaxTrabajos(){
		return getHabilidad(MAX_TRABAJOS);
	}

	/**
	 * True only when the active buttons hold a non-empty "finanzas" object whose "socios" entry is
	 * present and not null; the Finanzas screen uses this to show or hide its members panel.
	 */
	public boolean isSociosEnabled() {
		return Data.getInstance(Usuario.getInstance().getBotonesActivos()).getJSONObject("finanzas").toJSONObject().length()!=0 && !Data.getInstance(Usuario.getInstance().getBotonesActivos()).getJSONObject("finanzas").toJSONObject().isNull("socios");
	}
}
