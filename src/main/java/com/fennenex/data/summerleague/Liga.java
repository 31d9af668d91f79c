package com.fennenex.data.summerleague;

import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;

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

	private CollaborativeBooster collaborativeBooster;

	private boolean playoffsRewardAvailable;

	/**
	 * The user's franchise's current match, and the playoffs' rounds once they are on.
	 */
	private CalendarioLiga miPartido;

	private PlayoffRounds playoffRounds;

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

	public CollaborativeBooster getCollaborativeBooster()
	{
		return collaborativeBooster;
	}

	public void setCollaborativeBooster(CollaborativeBooster collaborativeBooster)
	{
		this.collaborativeBooster = collaborativeBooster;
	}

	public boolean isPlayoffsRewardAvailable()
	{
		return playoffsRewardAvailable;
	}

	public void setPlayoffsRewardAvailable(boolean playoffsRewardAvailable)
	{
		this.playoffsRewardAvailable = playoffsRewardAvailable;
	}

	public CalendarioLiga getMiPartido()
	{
		return miPartido;
	}

	public void setMiPartido(CalendarioLiga miPartido)
	{
		this.miPartido = miPartido;
	}

	public PlayoffRounds getPlayoffRounds()
	{
		return playoffRounds;
	}
}
