package com.fennenex.connect;

import org.json.JSONObject;

/**
 * Result of ConnectToServerAsyncTaskMaster: status 0 with the reply, or -1 with {"error": raw}.
 */
public class Response_Holder
{
	private final int status;
	private final JSONObject response;

	public Response_Holder(int status, JSONObject response)
	{
		this.status = status;
		this.response = response;
	}

	public int getStatus()
	{
		return status;
	}

	public JSONObject getResponse()
	{
		return response;
	}
}
