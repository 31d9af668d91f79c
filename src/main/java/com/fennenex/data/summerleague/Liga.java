package com.fennenex.data.summerleague;

import android.database.Cursor;

import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.db.Database;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
	 * Takes the league's state from its load ("datos" of league.php's get_liga): the server time,
	 * the franchise's current and next match, the booster, the playoffs; the rows of the calendar,
	 * the rankings and the prizes go to their tables.
	 */
	public void update(JSONObject datos)
	{
		server_time = datos.optLong("server_time");
		miPartido = datos.isNull("mi_partido") ? null : new CalendarioLiga(datos.optJSONObject("mi_partido"));
		miProximoPartido = datos.isNull("mi_proximo_partido") ? null : new CalendarioLiga(datos.optJSONObject("mi_proximo_partido"));
		collaborativeBooster = CollaborativeBooster.newInstance(datos.optJSONObject("equipamiento").toString());
		playoffRounds = new Gson().fromJson(datos.optJSONObject("playoffs").toString(), PlayoffRounds.class);
		playoffsRewardAvailable = datos.optJSONObject("playoffs").optInt("premio_disponible") == 1;

		JSONArray rows = datos.optJSONArray("calendario");
		List<CalendarioLiga> calendario = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++)
			calendario.add(new CalendarioLiga(rows.optJSONObject(i)));
		Database.db.UpdateCalendario(calendario);
		rows = datos.optJSONArray("ranking_franquicias");
		for (int i = 0; i < rows.length(); i++)
			Database.db.UpdateRankingFranquicias(new Gson().fromJson(rows.optJSONObject(i).toString(), RankingLiga.class));
		rows = datos.optJSONArray("ranking_last_season");
		for (int i = 0; i < rows.length(); i++)
			Database.db.UpdateRankingLastSeason(new Gson().fromJson(rows.optJSONObject(i).toString(), RankingLiga.class));
		rows = datos.optJSONArray("premios");
		for (int i = 0; i < rows.length(); i++)
			Database.db.UpdatePremiosLiga(new PremioSummerLeague(rows.optJSONObject(i)));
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
