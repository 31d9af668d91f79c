/*
 * Keeps the localized texts in one static JSON object of sections, each mapping keys to strings,
 * and every static get reads from it. The two-argument constructor stores received texts and saves
 * them to the database, or loads the database copy when the received data is empty. The
 * no-argument constructor always loads from the database. Lookups return an empty string when no
 * texts are loaded or a key is missing. Some overloads substitute "$$$" or numbered &PARAMn&
 * tokens. The int-id overloads need setResources first.
 */
package com.fennenex.data;

import android.content.res.Resources;

import com.fennenex.db.Database;
import com.fennenex.tools.Functions;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Lang
{
	private static final String REPLACE_TOKEN = "$$$";
	private static final String SPLITTER = ":";
	private static JSONObject jLang;
	private static Resources res;

	public Lang(JSONObject jLang, String lang)
	{
		Lang.jLang = new JSONObject();
		boolean usarBackUp = false;
		// An empty received object leads to the saved database copy, so the stored texts are not
		// overwritten with nothing.
		if (Data.getInstance(jLang).toJSONObject().length() == 0)
			usarBackUp = true;
		if (usarBackUp)
		{
			Lang.jLang = Database.db.getJSONTextos();
		}
		else
		{
			Lang.jLang = jLang;
			Database.db.saveTextos(jLang, lang);
		}
	}

	public Lang()
	{
		// Se cargan desde bd
		jLang = Database.db.getJSONTextos();
	}

	public static void setResources(Resources res)
	{
		Lang.res = res;
	}

	public static String get(String dir, String key)
	{
		if (jLang != null && jLang.length() != 0)
		{

			try
			{
				return jLang.getJSONObject(dir).getString(key).intern();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		else
			Functions.myLog("Error", "jLang es null o vacío");
		return "";
	}

	/**
	 * 
	 * @param id
	 *            Debe ser una cadena de texto tipo: "dir:key"
	 */
	public static String get(int id)
	{
		String key = res.getString(id);
		if (key != null)
		{
			// The resource string has the form "dir:key". For example, "alertas:info" becomes
			// get("alertas", "info"). A string without a colon is looked up with an empty key.
			String[] s = key.split(SPLITTER);
			return get(s[0], s.length > 1 ? s[1] : "");
		}
		else
			return "";
	}

	/**
	 * 
	 * @param id
	 *            Debe ser una cadena de texto tipo: "dir:key"
	 */
	public static String get(int id, String replace)
	{
		return get(id).replace(REPLACE_TOKEN, replace);
	}

	/**
	 * Realiza un get((int) id, (String) replace) con el parámetro int
	 * convertido a String
	 */
	public static String get(int id, int replace)
	{
		return get(id, replace + "");
	}

	public static String get(String dir, String id, String... replaces)
	{
		if (jLang != null && jLang.length() != 0)
		{
			try
			{
				String texto = jLang.getJSONObject(dir).getString(id).intern();
				// With two or more values, "&PARAM1&", "&PARAM2&" and so on are replaced in order.
				// For example, ("Lions", "3") turns "&PARAM1& won &PARAM2&" into "Lions won 3".
				// With exactly one value, "$$$" is replaced instead. With none, replaces[0] throws
				// ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
				if (replaces.length > 1)
				{
					int i = 0;
					while (i < replaces.length)
					{
						texto = texto.replace("&PARAM" + (i + 1) + "&", replaces[i]);
						i++;
					}
					return texto;
				}
				else
					return texto.replace(REPLACE_TOKEN, replaces[0]);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
			Functions.myLog("Error", "jLang es null o vacío");
		return "";

	}

	public static String[] getIncidenciasZendesk()
	{
		if (jLang != null && jLang.length() != 0)
		{
			JSONObject jArray = Data.getInstance(jLang).getJSONObject("incidencia_zendesk").toJSONObject();
			int i = 0;
			if (jArray.length() > 0)
			{
				// The array is sized to the number of entries under "incidencia_zendesk" and holds
				// only their values, without the keys.
				String[] array = new String[jArray.length()];
				for (Iterator it = jArray.keys(); it.hasNext();)
				{
					String next = it.next().toString();
					array[i] = Data.getInstance(jArray).getString(next).toString();
					Functions.myLog("Lang", array[i]);
					i++;
				}
				return array;
			}
			else
				return new String[]
					{ "" };
		}
		else
			Functions.myLog("Error", "jLang es null o vacío");
		return new String[]
			{ "" };

	}

	/**
	 * This returns the shared object itself, so changes made by a caller affect every later
	 * lookup.
	 */
	public static JSONObject getJSONTexts()
	{
		return jLang;
	}
}
