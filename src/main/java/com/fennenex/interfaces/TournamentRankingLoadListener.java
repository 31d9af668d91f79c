/*
 * Callback that receives a loaded ranking as a JSON object.
 */
package com.fennenex.interfaces;

import org.json.JSONObject;

public interface TournamentRankingLoadListener {
	public void loadRanking(JSONObject highRanking);
}
