/*
 * Singleton holding the current promotions array and when it was last set. updatePromo stores a
 * non-empty array with the current time, and otherwise resets to an empty array with time 0.
 * isPromo reports whether any promotion is held.
 */
package com.fennenex.data;

import org.json.JSONArray;

public class Promo
{
	private static Promo instance;
	public static int PROMO_PREMIO = 3;
	public static int PROMO_MEGAPREMIO = 1;
	public static int PROMO_LIGA = 0;

	private JSONArray jPromo;

	private long last_update = 0;

	/**
	 * Devuelve la instancia del objeto.
	 */
	public static Promo getInstance()
	{
		if (instance == null)
		{
			instance = new Promo();
		}
		return instance;
	}

	public void reset()
	{
		// Only the static instance is replaced, so callers must call getInstance() again
		// afterwards to see the fresh state.
		instance = new Promo();
	}

	private Promo()
	{
		jPromo = new JSONArray();
	}

	public void updatePromo(JSONArray jPromo)
	{
		if (Data.getInstance(jPromo).toJSONArray().length() == 0)
		{
			// Clearing the time along with the array means getLastUpdate returns 0 whenever no
			// promotion is held.
			last_update = 0;
			this.jPromo = new JSONArray();
			return;
		}
		this.jPromo = jPromo;
		last_update = System.currentTimeMillis();
	}

	public JSONArray getPromo()
	{
		return jPromo;
	}

	public long getLastUpdate()
	{
		return last_update;
	}

	public boolean isPromo()
	{
		return Data.getInstance(jPromo).toJSONArray().length() > 0;
	}
}
