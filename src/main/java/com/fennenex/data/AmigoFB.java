/*
 * Holds one friend entry: user id, external id, server, name, pack number and tournament. It can
 * be built from values, from a JSON object, or left empty. The JSON constructor reads the keys id,
 * id_fb, server, pack and torneo and leaves the name null. toString writes those same five keys,
 * so its output can be fed back to that constructor. getJSONAmigo writes only user_id, id_fb and
 * server.
 */
package com.fennenex.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AmigoFB
{
	private int user_id;
	private String fb_id;
	private String server;
	private String nombre;
	private String packNumber;
	private int currentTournament;

	public AmigoFB(int user_id, String fb_id, String server, String nombre, String packNumber, int currentTournament)
	{
		this.user_id = user_id;
		this.fb_id = fb_id;
		this.server = server;
		this.nombre = nombre;
		this.packNumber = packNumber;
		this.currentTournament = currentTournament;
	}

	public AmigoFB(JSONObject jAmigoFB)
	{
		// optInt and optString give 0 and an empty string for missing keys instead of throwing, so
		// a partial object still builds an entry.
		this.user_id = jAmigoFB.optInt("id");
		this.fb_id = jAmigoFB.optString("id_fb");
		this.server = jAmigoFB.optString("server");
		this.packNumber = jAmigoFB.optString("pack");
		this.currentTournament = jAmigoFB.optInt("torneo");
	}

	public AmigoFB() {

	}

	public int getUser_id()
	{
		return user_id;
	}

	public void setUser_id(int user_id)
	{
		this.user_id = user_id;
	}

	public String getFb_id()
	{
		return fb_id;
	}

	public void setFb_id(String fb_id)
	{
		this.fb_id = fb_id;
	}

	public String getServer()
	{
		return server;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public JSONObject getJSONAmigo()
	{
		JSONObject jAmigo = new JSONObject();
		try
		{
			// Each key appears once, so accumulate acts like put here. The id goes under
			// "user_id", not the "id" that the JSON constructor reads, so this output does not
			// parse back into the same id.
			jAmigo.accumulate("user_id", this.getUser_id());
			jAmigo.accumulate("id_fb", this.getFb_id());
			jAmigo.accumulate("server", this.getServer());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jAmigo;
	}

	public String getPackNumber() {
		return packNumber;
	}

	public void setPackNumber(String packNumber) {
		this.packNumber = packNumber;
	}

	public int getCurrentTournament() {
		return currentTournament;
	}

	@Override
    public String toString() {
		JSONObject json = new JSONObject();
		try {
			// The key names match those read by the JSON constructor, so everything except the
			// name survives a round trip through the string.
			json.put("id", this.user_id);
			json.put("id_fb", this.fb_id);
			json.put("server", this.server);
			json.put("pack", this.packNumber);
			json.put("torneo", this.currentTournament);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
}
