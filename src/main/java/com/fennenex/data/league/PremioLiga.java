package com.fennenex.data.league;

import android.database.Cursor;

import com.fennenex.model.promotions.Promotion;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The prizes for one final position of a league, read from a row of "premios_liga" (its "premios"
 * column holds them as a JSON array), or the RANKING promotion: the prizes of the user's final
 * position in the ranking's closed period, which PromotionParser fills.
 */
public class PremioLiga extends Promotion implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<ItemPremioLiga> premios;
	private String posicion;

	public PremioLiga() { }

	public PremioLiga(Cursor c) {
		int column = c.getColumnIndex("premios");
		if (column < 0 || c.isNull(column))
			return;
		try {
			JSONArray items = new JSONArray(c.getString(column));
			premios = new ArrayList<>();
			for (int i = 0; i < items.length(); i++)
				premios.add(new ItemPremioLiga(items.getJSONObject(i)));
		} catch (JSONException e) {
			premios = null;
		}
	}

	public List<ItemPremioLiga> getPremios() {
		return premios;
	}

	public void setPremios(List<ItemPremioLiga> premios) {
		this.premios = premios;
	}

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}
}
