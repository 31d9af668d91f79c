package com.fennenex.lib.error;

import org.json.JSONObject;

/**
 * Shared checker for server replies: check returns true when the reply's status is an error.
 */
public class ErrorManager
{
	private static ErrorManager instance;

	private ErrorManager() { }

	public static synchronized ErrorManager getInstance()
	{
		if (instance == null)
			instance = new ErrorManager();
		return instance;
	}

	public boolean check(JSONObject json)
	{
		return com.fennenex.error.ErrorManager.isError(json);
	}
}
