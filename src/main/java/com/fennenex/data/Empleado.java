/*
 * Holds one staff member read from a JSON object: name, images, level, an upgrade flag, and the
 * skills and cost sub-objects. The constructor reads the scalar fields once through the Data
 * wrapper. The skills and cost objects are stored whole and read by key on each getter call, which
 * subclasses use to expose named skills.
 */
package com.fennenex.data;

import org.json.JSONObject;

public class Empleado {
	private String nombre;
	private JSONObject habilidades;
	private String imagen;
	private String imagenMini;
	private boolean isMejorable;
	private JSONObject coste;
	private int nivel;
	public Empleado(JSONObject j){
		this.nombre = Data.getInstance(j).getString("nombre").toString();
		this.habilidades = Data.getInstance(j).getJSONObject("habilidades").toJSONObject();
		this.imagen = Data.getInstance(j).getString("imagen").toString();
		this.imagenMini = Data.getInstance(j).getString("imagen_mini").toString();
		// mejorable is true only when the integer is exactly 1, so 0, 2 or any other value gives
		// false.
		this.isMejorable = Data.getInstance(j).getInt("mejorable").toInt()==1;
		this.coste = Data.getInstance(j).getJSONObject("coste").toJSONObject();
		this.nivel = Data.getInstance(j).getInt("nivel").toInt();
	}
	public String getNombre() {
		return nombre;
	}
	/**
	 * Reads the key from the stored skills object on every call; subclasses pass their key
	 * constants here.
	 */
	public int getHabilidad(String habilidad) {
		return Data.getInstance(habilidades).getInt(habilidad).toInt();
	}
	public String getImagen() {
		return imagen;
	}
	public String getImagenMini() {
		return imagenMini;
	}
	public boolean isMejorable(){
		return isMejorable;
	}
	public int getCosteTipo() {
		return Data.getInstance(coste).getInt("tipo").toInt();
	}
	public int getCosteCantidad() {
		return Data.getInstance(coste).getInt("cantidad").toInt();
	}
	public int getCosteCantidadOriginal() {
		return Data.getInstance(coste).getInt("cantidad_original").toInt();
	}
	public int getNivel() {
		return nivel;
	}
}
