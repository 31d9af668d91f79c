/*
 * Wraps one league prize entry built from a JSONObject. It keeps the raw text, the amount and
 * type, and a datos payload that Gson decodes as a Footballer when the type is 9 and as Equipment
 * otherwise. toJSONObject writes the fields back under the same keys, and getRawData parses the
 * stored text again. The Gson instance is transient, so readObject rebuilds it after Java
 * deserialization; without that, toString and toJSONObject would find gson null.
 */
package com.fennenex.data.league;

import com.fennenex.data.Equipment;
import com.fennenex.data.footballer.Footballer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemPremioLiga implements Serializable {
	private static final long serialVersionUID = 2405778403079474153L;
	private transient Gson gson = new GsonBuilder().create();
	/**
	 * Stored as text so getRawData can rebuild a fresh object from it on each call.
	 */
	private String jRawData;
	
	int cantidadPremio;
	int tipoPremio;
	Equipment datosEquipamiento;
	Footballer datosJugador;
	
	public ItemPremioLiga(JSONObject jsonRanking) {	
		jRawData = jsonRanking.toString();
		
		// If datos is missing or not an object, both payload fields stay null.
		if(jsonRanking.optJSONObject("datos")!=null){
			// optInt gives 0 when tipo is absent, so such an entry is decoded as Equipment.
			if(jsonRanking.optInt("tipo")!=9) {
				datosEquipamiento = gson.fromJson(jsonRanking.optJSONObject("datos")
							.toString(), Equipment.class);
				datosJugador = null;
			}else{
				datosJugador = gson.fromJson(jsonRanking.optJSONObject("datos")
						.toString(), Footballer.class);
				datosEquipamiento = null;
			}
		}
		
		// A missing cantidad becomes 0, which toJSONObject then leaves out.
		cantidadPremio=jsonRanking.optInt("cantidad", 0);
		tipoPremio = jsonRanking.optInt("tipo");
	}
	
	
	public JSONObject getRawData(){
		try {
			// Each call parses a new object, so edits to it do not change the stored text; if
			// parsing fails, an empty object is returned.
			return new JSONObject(jRawData);
		} catch (JSONException e) {
			
		}
		return new JSONObject();
	}

	public Equipment getDatosEquipamiento() {
		return datosEquipamiento;
	}

	public void setDatosEquipamiento(Equipment datosEquipamiento) {
		this.datosEquipamiento = datosEquipamiento;
	}

	public int getCantidadPremio() {
		return cantidadPremio;
	}

	public void setCantidadPremio(int cantidadPremio) {
		this.cantidadPremio = cantidadPremio;
	}

	public int getTipoPremio() {
		return tipoPremio;
	}

	public void setTipoPremio(int tipoPremio) {
		this.tipoPremio = tipoPremio;
	}

	public JSONObject toJSONObject() {
		JSONObject json_premio = new JSONObject();
		try {
			json_premio.put("tipo", getTipoPremio());
			
			// Only the payload that matches the type is written; for type 9 the amount is never
			// written.
			if(getTipoPremio()!=9){
				if(getDatosEquipamiento()!=null){
					// gson.toJson returns a String, so datos is stored as a JSON-encoded string
					// rather than as a nested object.
					json_premio.put("datos", gson.toJson(getDatosEquipamiento()));
				}
				if(getCantidadPremio()>0){
					json_premio.put("cantidad", getCantidadPremio());
				}
			}else{
				if(getDatosJugador()!=null){
					json_premio.put("datos", gson.toJson(getDatosJugador()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_premio;
	}

	@Override
	public String toString() {
		String nombre = "ItemPremioLiga [cantidadPremio=" + cantidadPremio + ", tipoPremio=" + tipoPremio + ", datosPremio=";
		// Equipment is shown as Gson JSON, while the player is shown through its own toString.
		if (datosEquipamiento != null) nombre += gson.toJson(datosEquipamiento);
		else nombre += "null";
		nombre += ", datosJugador=";
		if (datosJugador != null) nombre += datosJugador.toString();
		else nombre += "null";
		return nombre += "]";
	}


	public Footballer getDatosJugador() {
		return datosJugador;
	}


	public void setDatosJugador(Footballer datosJugador) {
		this.datosJugador = datosJugador;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Runs after the default fields are read, because the transient gson comes back null.
		gson = new GsonBuilder().create();
	}
	
}
