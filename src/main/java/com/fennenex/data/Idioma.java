package com.fennenex.data;

import java.util.Locale;

import org.json.JSONObject;

/**
 * A language the game is offered in, keyed in Config.idiomas by its locale string.
 */
public class Idioma
{
	private String nombre;
	private String locale;

	public Idioma(JSONObject jIdioma)
	{
		this.nombre = Data.getInstance(jIdioma).getString("nombre").toString();
		this.locale = Data.getInstance(jIdioma).getString("locale").toString();
	}

	public String getNombre()
	{
		return nombre;
	}

	public String getLocaleString()
	{
		return locale;
	}

	/**
	 * "es_ES" gives language es and country ES; "es" gives language es only.
	 */
	public Locale getLocale()
	{
		String[] parts = locale.split("[_-]", 2);
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}

	/**
	 * An Idioma shows its name wherever it is turned into text.
	 */
	@Override
	public String toString()
	{
		return nombre;
	}
}
