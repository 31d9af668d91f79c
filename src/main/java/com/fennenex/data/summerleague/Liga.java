package com.fennenex.data.summerleague;

/**
 * State of the summer league (franchise battle) shared by its screens.
 */
public class Liga
{
	private static Liga instance;

	/**
	 * Server clock, in seconds, when the league data was received.
	 */
	private long server_time;

	private Liga() { }

	public static synchronized Liga getInstance()
	{
		if (instance == null)
			instance = new Liga();
		return instance;
	}

	public long getServer_time()
	{
		return server_time;
	}
}
