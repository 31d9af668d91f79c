package com.fennenex.data.summerleague;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennenex.data.league.ItemPremioLiga;
import com.fennenex.data.league.PremioLiga;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize for one final position of the summer league, stored as a row of "premios_liga". Its
 * prizes are read as PremioLiga reads them; it does not extend PremioLiga, whose position is text.
 */
public class PremioSummerLeague
{
	private int posicion;
	private List<ItemPremioLiga> premios;
	private String modificado;

	/**
	 * A position's prizes as the league's state sends them ("posicion", "premios", "modificado").
	 */
	public PremioSummerLeague(JSONObject json)
	{
		posicion = json.optInt("posicion");
		modificado = json.optString("modificado");
		premios = new ArrayList<>();
		JSONArray items = json.optJSONArray("premios");
		for (int i = 0; items != null && i < items.length(); i++)
			premios.add(new ItemPremioLiga(items.optJSONObject(i)));
	}

	public PremioSummerLeague(Cursor c)
	{
		premios = new PremioLiga(c).getPremios();
		posicion = c.getInt(c.getColumnIndexOrThrow("posicion"));
	}

	public List<ItemPremioLiga> getPremios()
	{
		return premios;
	}

	public int getPosicion()
	{
		return posicion;
	}

	public ContentValues toContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("posicion", posicion);
		values.put("modificado", modificado);
		if (premios != null)
		{
			JSONArray items = new JSONArray();
			for (ItemPremioLiga item : premios)
				items.put(item.toJSONObject());
			values.put("premios", items.toString());
		}
		return values;
	}
}
