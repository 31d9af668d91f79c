/*
 * Adds getters for the upgrade-slot, maximum-upgrade-level and training-slot skills, plus an offer
 * check on the cost.
 */
package com.fennenex.data;

import org.json.JSONObject;

public class EntrenadorEmp extends Empleado {
	//CONSTANTES
	public static final String HUECOS_MEJORA = "huecos_mejora";
	public static final String MAX_NIVEL_MEJORA = "max_nivel_mejora";
	public static final String HUECOS_ENTRENAMIENTO = "huecos_entrenamiento";
		
	//CONSTRUCTOR
	public EntrenadorEmp(JSONObject j) {
		super(j);
	}
	
	//GETTERS
	public int getHuecosMejora(){
		return getHabilidad(HUECOS_MEJORA);
	}
	public int getMaxNivelMejora(){
		return getHabilidad(MAX_NIVEL_MEJORA);
	}
	public int getHuecosEntrenamiento(){
		return getHabilidad(HUECOS_ENTRENAMIENTO);
	}
	/**
	 * An offer needs a positive original price above the current one: original 100 and current 80
	 * gives true, and original 0 gives false.
	 */
	public boolean isOferta(){
		return getCosteCantidadOriginal()>0 && getCosteCantidadOriginal()>getCosteCantidad();
	}
}
