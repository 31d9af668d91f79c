package com.fennenex.view.leaguebanner.model;

import com.fennenex.core.league.league.model.leaguedata.LeagueData;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.league.league.model.leaguedata.LeagueReward;
import com.fennenex.core.league.league.model.leaguedata.UserRank;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Last league state received from League/getData, shared by the league screens and the league
 * banner.
 * Season phases: before the first round is played the season is neither live nor finished; once
 * a round has been played it is live; after the last round (next round beyond the round count)
 * it is finished. Around each round time there is a pre-match window (the round countdown is
 * below the live movie time) followed by the prime time (the match movie is being shown).
 */
public class LeaguesInfo {

	private static LeaguesInfo instance;

	private LeagueData leagueData;
	private long lastProcessedTimestamp;

	private LeaguesInfo() {
	}

	public static synchronized LeaguesInfo getInstance() {
		if (instance == null)
			instance = new LeaguesInfo();
		return instance;
	}

	public void refreshInfo(LeagueData leagueData) {
		this.leagueData = leagueData;
	}

	public boolean hasLeagueInfo() {
		return leagueData != null;
	}

	public boolean isLeaguesAvailable() {
		return hasLeagueInfo();
	}

	/**
	 * A user waiting in the queue for the next season is not taking part.
	 */
	public boolean isUserTakingPart() {
		return hasLeagueInfo() && leagueData.getQueuePosition() <= 0;
	}

	public boolean isLive() {
		return hasLeagueInfo() && !isFinished() && (getNextRound() > 1 || leagueData.getSecsToPlayRoundRaw() <= 0);
	}

	public boolean isFinished() {
		return hasLeagueInfo() && hasRounds() && getNextRound() > getRoundsCount();
	}

	public boolean isPreMatch() {
		return hasLeagueInfo() && !isFinished() && getCountdown() > 0 && getCountdown() <= Config.config_league_live_movie_time;
	}

	public boolean isPrimeTime() {
		if (!hasLeagueInfo() || isFinished()) return false;
		int secsToPlay = leagueData.getSecsToPlayRoundRaw();
		return secsToPlay <= 0 && -secsToPlay < Config.config_league_live_movie_time;
	}

	/**
	 * Seconds until the match of the next round starts.
	 */
	public int getWarmingUpCountdown() {
		return getCountdown();
	}

	public int getCountdown() {
		return hasLeagueInfo() ? leagueData.getSecsToPlayRound() : 0;
	}

	public int getNextSeasonCountdown() {
		return hasLeagueInfo() ? leagueData.getSecsToNextSeason() : 0;
	}

	public String getSeasonId() {
		return hasLeagueInfo() ? leagueData.getSeasonId() : "";
	}

	public int getNextRound() {
		return hasLeagueInfo() ? leagueData.getNextRound() : 0;
	}

	public int getUserDivision() {
		return hasLeagueInfo() ? leagueData.getDivision() : -1;
	}

	public int getUserPosition() {
		return hasLeagueInfo() ? leagueData.getPosition() : 0;
	}

	public Map<Integer, Map<Integer, LeagueMatch>> getRounds() {
		return hasLeagueInfo() ? leagueData.getRounds() : null;
	}

	public boolean hasRounds() {
		return getRounds() != null && !getRounds().isEmpty();
	}

	public int getRoundsCount() {
		return hasRounds() ? getRounds().size() : 0;
	}

	public List<UserRank> getRanking() {
		return (hasLeagueInfo() && leagueData.getRanking() != null) ? leagueData.getRanking() : new ArrayList<UserRank>();
	}

	public boolean hasRanking() {
		return !getRanking().isEmpty();
	}

	/**
	 * Ranking position (from 1) of the given user; 0 when the user is not ranked.
	 */
	public int getPlayerPosition(int userId) {
		List<UserRank> ranking = getRanking();
		for (int i = 0; i < ranking.size(); i++)
			if (ranking.get(i).getId() == userId) return i + 1;
		return 0;
	}

	public List<LeagueReward> getRewards() {
		return (hasLeagueInfo() && leagueData.getRewards() != null) ? leagueData.getRewards() : new ArrayList<LeagueReward>();
	}

	public boolean hasAwards() {
		return !getRewards().isEmpty();
	}

	public LastSeasonInfo getLastSeasonInfo() {
		return hasLeagueInfo() ? leagueData.getLastSeasonInfo() : null;
	}

	/**
	 * The user's match in the next round; null when there is none.
	 */
	public LeagueMatch getNextMatch() {
		return obtainUserMatch(getNextRound());
	}

	/**
	 * The user's match in the last round played; null when there is none.
	 */
	public LeagueMatch getLastMatch() {
		return obtainUserMatch(Math.min(getNextRound() - 1, getRoundsCount()));
	}

	/**
	 * Whether the user plays at home in the next round.
	 */
	public boolean isLocalUser() {
		return isLocalUser(getNextMatch());
	}

	/**
	 * Whether the user's team is the home side of the given match.
	 */
	public boolean isLocalUser(LeagueMatch match) {
		return match != null && match.getHomeUser().getId() == UserManager.getInstance().getUser().getId();
	}

	public void setLastProcessedTimestamp(long lastProcessedTimestamp) {
		this.lastProcessedTimestamp = lastProcessedTimestamp;
	}

	private LeagueMatch obtainUserMatch(int round) {
		if (!hasRounds() || getRounds().get(round) == null) return null;
		int userId = UserManager.getInstance().getUser().getId();
		for (LeagueMatch match : getRounds().get(round).values()) {
			if (match.getHomeUser().getId() == userId || match.getAwayUser().getId() == userId)
				return match;
		}
		return null;
	}
}
