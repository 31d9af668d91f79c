package com.fennenex.data.summerleague;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennenex.data.league.ItemPremioLiga;
import com.fennenex.data.league.PremioLiga;

import org.json.JSONArray;

/**
 * The prize for one final position of the summer league, stored as a row of "premios_liga".
 */
public class PremioSummerLeague extends PremioLiga
{
	private int posicion;

	public PremioSummerLeague(Cursor c)
	{
		super(c);
		posicion = c.getInt(c.getColumnIndexOrThrow("posicion"));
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
