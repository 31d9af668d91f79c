package com.fennenex.data.user.model;

import com.fennenex.data.Data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Link of the game to an FTB account: the account id (0 when not linked), whether its email is
 * validated (1) and the coins given for linking it.
 */
public class FtbAccountConnectionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int idFtbAccount;
	private int validated;
	private int coins;

	public FtbAccountConnectionInfo(JSONObject json)
	{
		idFtbAccount = Data.getInstance(json).getInt("id_ftb").toInt();
		validated = Data.getInstance(json).getInt("validado").toInt();
		coins = Data.getInstance(json).getInt("escudos").toInt();
	}

	public int getIdFtbAccount()
	{
		return idFtbAccount;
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
