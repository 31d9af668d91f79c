package com.fennenex.data.summerleague;

import android.database.Cursor;

import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.db.Database;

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

	private CalendarioLiga miProximoPartido;

	/**
	 * Set when a match changed the league, so its home reloads it.
	 */
	private boolean updateHome;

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

	public CalendarioLiga getMiProximoPartido()
	{
		return miProximoPartido;
	}

	public boolean isUpdateHome()
	{
		return updateHome;
	}

	public void setUpdateHome(boolean updateHome)
	{
		this.updateHome = updateHome;
	}

	/**
	 * The franchise's place (from 1) in the franchises' ranking, 0 when it is not in it.
	 */
	public int getPosicionRankingFranquicias(int idFranquicia)
	{
		Cursor c = Database.db.getRankingFranquicia();
		if (c == null)
			return 0;
		try
		{
			int column = c.getColumnIndexOrThrow("id");
			for (int position = 1; c.moveToNext(); position++)
				if (c.getInt(column) == idFranquicia)
					return position;
			return 0;
		}
		finally
		{
			c.close();
		}
	}
}
