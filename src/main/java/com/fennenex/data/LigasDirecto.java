/*
 * Singleton that tracks per-round live flags for a league and its premium variant. The flags sit
 * in one JSON object whose "normal" and "premium" branches each hold an id_liga and a jornadas
 * map. loadFromPref reads that object from the default shared preferences under a key built from
 * the user id. resetNewLiga rebuilds it when the league id changes, and isDirecto reads the flag
 * for one round.
 */
package com.fennenex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.data.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LigasDirecto
{
	private static LigasDirecto instance;
	private JSONObject info_directo = new JSONObject();
	private String id_liga = "";
	private String id_liga_premium = "";

	private LigasDirecto()
	{
	}

	public static LigasDirecto getInstance()
	{
		if (instance == null)
			instance = new LigasDirecto();
		return instance;
	}

	public void reset()
	{
		// Only the static instance is replaced, while the object this is called on keeps its old
		// state, so callers must call getInstance() again afterwards.
		instance = new LigasDirecto();
	}

	public void loadFromPref(Context con)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		try
		{
			// A missing preference yields an empty string, which the JSONObject constructor
			// rejects with JSONException. The empty catch then keeps the earlier values.
			info_directo = new JSONObject(prefs.getString(UserManager.getInstance().getUser().getId() + "_info_directo", ""));
			id_liga = Data.getInstance(info_directo).getJSONObject("normal").getString("id_liga").toString();
			id_liga_premium = Data.getInstance(info_directo).getJSONObject("premium").getString("id_liga").toString();
		}
		catch (JSONException e)
		{
		}
	}

	public void resetNewLiga(String id_liga)
	{
		// The same id leaves the existing flags untouched. A new id wipes every round, and for
		// example "12" sets the premium id to "12_especial".
		if (!this.id_liga.equals(id_liga))
		{
			this.id_liga = id_liga;
			id_liga_premium = id_liga + "_especial";
			info_directo = new JSONObject();
			try
			{
				JSONObject aux1 = new JSONObject();
				aux1.put("id_liga", "");
				aux1.put("jornadas", new JSONObject());
				info_directo.put("normal", aux1);
				// Copying aux1 through its string gives the premium branch its own jornadas
				// object, so setting a flag in one branch does not change the other.
				JSONObject aux2 = new JSONObject(aux1.toString());
				info_directo.put("premium", aux2);
				info_directo.getJSONObject("normal").put("id_liga", id_liga);
				info_directo.getJSONObject("premium").put("id_liga", id_liga_premium);
			}
			catch (JSONException e)
			{
			}
		}
	}

	public boolean isDirecto(int jornada, boolean is_liga_especial)
	{
		// A round with no entry in jornadas is passed true as its value, so it counts as live.
		return Data.getInstance(info_directo).getJSONObject(is_liga_especial ? "premium" : "normal").getJSONObject("jornadas")
				.getBoolean("" + jornada, true).toBoolean();
	}
}
