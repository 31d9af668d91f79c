package com.fennenex.error;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Data;
import com.fennenex.error.errortype.ErrorNewVersion;
import com.fennenex.error.errortype.ErrorWithMessage;
import com.fennenex.interfaces.BaseBehavior;

import org.json.JSONObject;

/**
 * Reads the server envelope ("status", "titulo", "mensaje"). Status 0 means no error; any other
 * status is an error, shown to the user by processError.
 */
public class ErrorManager
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_NEW_VERSION = -8;

	private final BaseBehavior baseBehavior;

	public ErrorManager(BaseBehavior baseBehavior)
	{
		this.baseBehavior = baseBehavior;
	}

	public static boolean isError(JSONObject json)
	{
		return Data.getInstance(json).getInt("status").toInt() != STATUS_OK;
	}

	public static boolean isError(ServerResponse serverResponse)
	{
		return serverResponse.getStatus() != STATUS_OK;
	}

	public static boolean isErrorManager(JSONObject json)
	{
		return isError(json);
	}

	/**
	 * Shows the error carried by json, if any: a new-version notice for status -8, otherwise the
	 * server's title and message.
	 */
	public void processError(JSONObject json)
	{
		if (!isError(json))
			return;

		int status = Data.getInstance(json).getInt("status").toInt();
		if (status == STATUS_NEW_VERSION)
		{
			new ErrorNewVersion(baseBehavior.getActivity(), json).process();
			return;
		}

		new ErrorWithMessage(baseBehavior).process(
				Data.getInstance(json).getString("titulo").toString(),
				Data.getInstance(json).getString("mensaje").toString(),
				null);
	}
}
