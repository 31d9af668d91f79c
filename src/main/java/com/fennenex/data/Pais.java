/*
 * Country parsed from JSON with id, abbreviation and name. toString returns the name, so the
 * object displays as its name wherever it is turned into text.
 */
package com.fennenex.data;

import org.json.JSONObject;

public class Pais
{
	public int id;
	public String abreviatura;
	public String nombre;
	
	public Pais(JSONObject jPais)
	{
		this.id = Data.getInstance(jPais).getInt("id").toInt();
		this.abreviatura = Data.getInstance(jPais).getString("abreviatura").toString();
		this.nombre = Data.getInstance(jPais).getString("nombre").toString();
	}
	
	@Override
	public String toString() {
		return nombre;
	}
}
