/*
 * Keeps one shared instance per staff kind in static fields, filled from a server JSON object
 * keyed by the type codes "1", "2" and "3". loadEmpleados replaces them together. Each getter
 * creates its instance from a null JSON the first time it is asked before any load.
 */
package com.fennenex.data;

import org.json.JSONObject;

public class Empleados {
	//CONSTANTES
	public static final String SEGUNDO_ENTRENADOR = "1";
	public static final String FINANZAS = "2";
	public static final String OJEADOR = "3";
	public static final String JUGADOR = "4";
	
	//ATRIBUTOS
	private static EntrenadorEmp segundo_entrenador;
	private static FinanzasEmp finanzas;
	private static OjeadorEmp ojeador;
	private static DirectivoEmp  directivo;
	
	//-------------------------------------------------------------------------------------------------
	//GETTERS
	public static EntrenadorEmp getSegundoEntrenadorEmp() {
		if(segundo_entrenador==null)
			segundo_entrenador = new EntrenadorEmp(null);
		return segundo_entrenador;
	}
	public static FinanzasEmp getFinanzasEmp() {
		if(finanzas==null)
			finanzas = new FinanzasEmp(null);
		return finanzas;
	}
	public static OjeadorEmp getOjeadorEmp() {
		if(ojeador==null)
			ojeador = new OjeadorEmp(null);
		return ojeador;
	}
	public static DirectivoEmp getDirectivoEmp() {
		if(directivo==null)
			directivo = new DirectivoEmp();
		return directivo;
	}
	
	/**
	 * An empty object returns early and keeps the previous instances. Otherwise all four fields
	 * are replaced, and the directivo is always rebuilt without JSON.
	 */
	public static void loadEmpleados(JSONObject empleados){
		//Si no hay empleados salimos para no sobreescribir los últimos
		if(empleados.length()==0)
			return;

		segundo_entrenador = new EntrenadorEmp(Data.getInstance(empleados).getJSONObject(SEGUNDO_ENTRENADOR).toJSONObject());
		finanzas = new FinanzasEmp(Data.getInstance(empleados).getJSONObject(FINANZAS).toJSONObject());
		ojeador = new OjeadorEmp(Data.getInstance(empleados).getJSONObject(OJEADOR).toJSONObject());
		directivo = new DirectivoEmp();
	}
}
