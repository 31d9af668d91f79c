package com.fennenex.connect;

import com.fennenex.data.Config;

/**
 * One request for ConnectToServerAsyncTaskMaster: address, POST body, reply mode, flags and the
 * runnables to call on failure or success.
 */
public class Connect_Holder
{
	private final String url;
	private final String post;
	private final int mode;
	private final Runnable runIfError;
	private final Runnable runIfOk;
	private final int flag;

	public Connect_Holder(String url, String post, int mode, Runnable runIfError, Runnable runIfOk)
	{
		this(url, post, mode, runIfError, runIfOk, 0);
	}

	public Connect_Holder(String url, String post, int mode, Runnable runIfError, Runnable runIfOk, int flag)
	{
		this.url = url;
		this.post = post;
		this.mode = mode;
		this.runIfError = runIfError;
		this.runIfOk = runIfOk;
		this.flag = flag;
	}

	/**
	 * "Controller/action" names (upper-case first letter) go to Config.url_services, as in Connect.
	 * Anything else is left for NetUtils, which puts Config.gameURL before relative script names.
	 */
	public String getURL()
	{
		if (url != null && url.length() > 0 && !url.startsWith("http") && Character.isUpperCase(url.charAt(0)))
			return Config.url_services + url;
		return url;
	}

	public String getPOST()
	{
		return post;
	}

	public int getMode()
	{
		return mode;
	}

	public int getFlag()
	{
		return flag;
	}

	public Runnable getRunIfError()
	{
		return runIfError;
	}

	public Runnable getRunIfOk()
	{
		return runIfOk;
	}
}
