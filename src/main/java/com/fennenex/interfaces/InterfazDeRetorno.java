/*
 * Callbacks a screen implements so other code can make it refresh particular sections, pass a
 * tournament id, set advertising visibility or hand over league results.
 */
package com.fennenex.interfaces;

import org.json.JSONObject;

public interface InterfazDeRetorno {
	void updateAll();
	
	void updateHome();
	void updatePromos();
	
	public void setPublicidadVisibilityIdr(int valor);
	
	void updateEquipo();
	void updateMejorarJugador();

	void updateGeneralValuesFichaEquipo();
	void updateMasBadges();
	void updateFinanzas();
	
	void updateBebidasIsotonicas();
	
	void updateTorneos(int torneoID);
	
	void updateLiga(JSONObject resultado);
}
