package com.fennenex.data.summerleague;

import android.content.ContentValues;

/**
 * The prize for one final position of the summer league, stored as a row of "premios_liga".
 */
public class PremioSummerLeague
{
	private int posicion;

	public int getPosicion()
	{
		return posicion;
	}

	public ContentValues toContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("posicion", posicion);
		return values;
	}
}
