package com.fennenex.data.summerleague;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennenex.data.league.ItemPremioLiga;
import com.fennenex.data.league.PremioLiga;

import org.json.JSONArray;

import java.util.List;

/**
 * The prize for one final position of the summer league, stored as a row of "premios_liga". Its
 * prizes are read as PremioLiga reads them; it does not extend PremioLiga, whose position is text.
 */
public class PremioSummerLeague
{
	private int posicion;
	private List<ItemPremioLiga> premios;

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
