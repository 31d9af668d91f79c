package com.fennenex.db.cachedatabase;

import com.fennenex.data.matchesinfo.MatchesInfo;

import org.json.JSONObject;

/**
 * Local cache of each player's matches info.
 */
public interface PlayerMatchesInfo {
	void savePlayerMatchesInfo(int playerId, MatchesInfo info);

	/**
	 * Empty object when nothing is cached.
	 */
	JSONObject getPlayerMatchesInfo(int playerId);

	/**
	 * True when the cached entry was saved with the current session ticket.
	 */
	boolean hasBeenReadInSession(int playerId);

	long getLastUpdate(int playerId);

	boolean isCached(int playerId);
}
