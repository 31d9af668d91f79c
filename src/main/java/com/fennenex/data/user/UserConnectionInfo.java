/*
 * Parses a "connect" JSON object through the Data wrapper into three account-link objects and an
 * opt-in flag. All of it is read once in the constructor, and the getters only return the stored
 * values. Because the class is Serializable, the whole block, links included, can be passed or
 * stored as one object.
 */
package com.fennenex.data.user;

import com.fennenex.data.Data;
import com.fennenex.data.user.model.AnonymousConnectionInfo;
import com.fennenex.data.user.model.FacebookConnectionInfo;
import com.fennenex.data.user.model.FtbAccountConnectionInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The user's "connect" block: the accounts the game can be linked to, keyed "1" (email), "2"
 * (Facebook) and "3" (FTB account), and the data-sharing opt-in.
 */
public class UserConnectionInfo implements Serializable
{
	/**
	 * Fixed so that a serialized copy still reads back after compatible edits to this class.
	 */
	private static final long serialVersionUID = 1L;

	private AnonymousConnectionInfo anonymousConnectionInfo;
	private FacebookConnectionInfo facebookConnectionInfo;
	private FtbAccountConnectionInfo ftbAccountConnectionInfo;
	private boolean optinChecked;

	public UserConnectionInfo()
	{
		// Parses an empty object, so each link object is built from an empty block instead of
		// being left null.
		this(new JSONObject());
	}

	public UserConnectionInfo(JSONObject connect)
	{
		Data data = Data.getInstance(connect);
		anonymousConnectionInfo = new AnonymousConnectionInfo(data.getJSONObject("1").toJSONObject());
		facebookConnectionInfo = new FacebookConnectionInfo(data.getJSONObject("2").toJSONObject());
		ftbAccountConnectionInfo = new FtbAccountConnectionInfo(data.getJSONObject("3").toJSONObject());
		// The opt-in passes false as the fallback for key "optin_cesion_datos".
		optinChecked = data.getBoolean("optin_cesion_datos", false).toBoolean();
	}

	public AnonymousConnectionInfo getAnonymousConnectionInfo()
	{
		return anonymousConnectionInfo;
	}

	public FacebookConnectionInfo getFacebookConnectionInfo()
	{
		return facebookConnectionInfo;
	}

	public FtbAccountConnectionInfo getFtbAccountConnectionInfo()
	{
		return ftbAccountConnectionInfo;
	}

	public boolean isOptinChecked()
	{
		return optinChecked;
	}
}
