package com.fennenex.data.user.model;

import com.fennenex.data.Data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Link of the game to an email address: the address, whether it is validated (1) and the coins
 * given for linking it.
 */
public class AnonymousConnectionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String email;
	private int validated;
	private int coins;

	public AnonymousConnectionInfo(JSONObject json)
	{
		email = Data.getInstance(json).getString("email").toString();
		validated = Data.getInstance(json).getInt("validado").toInt();
		coins = Data.getInstance(json).getInt("escudos").toInt();
	}

	public String getEmail()
	{
		return email;
	}

	public int getValidated()
	{
		return validated;
	}

	public int getCoins()
	{
		return coins;
	}
}
