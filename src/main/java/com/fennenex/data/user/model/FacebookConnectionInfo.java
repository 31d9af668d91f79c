package com.fennenex.data.user.model;

import com.fennenex.data.Data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Link of the game to Facebook: the Facebook id (0 when not linked) and the coins given for
 * linking it.
 */
public class FacebookConnectionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long idFacebook;
	private int coins;

	public FacebookConnectionInfo(JSONObject json)
	{
		idFacebook = Data.getInstance(json).getLong("id_fb").toLong();
		coins = Data.getInstance(json).getInt("escudos").toInt();
	}

	public long getIdFacebook()
	{
		return idFacebook;
	}

	public int getCoins()
	{
		return coins;
	}
}
