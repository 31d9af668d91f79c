/*
 * Parses a contest ranking: the user's position, the top-ten list and the rivals around the user,
 * each entry holding a position, id, points, server and name. Entries from both user_rivals and
 * rivals are appended to the single userRivals list, user_rivals first.
 */
package com.fennenex.data.dailycontest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyContestRanking 
{
	public int position;
	public ArrayList<DailyContestRankingPosition> top10 = new ArrayList<DailyContestRanking.DailyContestRankingPosition>();
	public ArrayList<DailyContestRankingPosition> userRivals = new ArrayList<DailyContestRanking.DailyContestRankingPosition>();
	
	public DailyContestRanking(JSONObject jso)
	{
		position = jso.optInt("user_position");

		// Each array key is optional, and a missing key leaves its list empty.
		if(jso.has("top_ten"))
		{
			JSONArray jsa = jso.optJSONArray("top_ten");
			
			for(int i=0; i<jsa.length(); i++)
			{
				DailyContestRankingPosition t = new DailyContestRankingPosition(jsa.optJSONObject(i));
				top10.add(t);
			}
		}
		
		if(jso.has("user_rivals"))
		{
			JSONArray jsa = jso.optJSONArray("user_rivals");
			
			for(int i=0; i<jsa.length(); i++)
			{
				DailyContestRankingPosition h = new DailyContestRankingPosition(jsa.optJSONObject(i));
				userRivals.add(h);
			}
		}

		if(jso.has("rivals"))
		{
			JSONArray jsa = jso.optJSONArray("rivals");
			
			for(int i=0; i<jsa.length(); i++)
			{
				DailyContestRankingPosition h = new DailyContestRankingPosition(jsa.optJSONObject(i));
				userRivals.add(h);
			}
		}
	}

	public class DailyContestRankingPosition
	{
		public int position;
		public int id;
		public int points;
		public String server;
		public String name;
		
		/**
		 * Missing keys give 0 for the numbers and an empty string for server and name, as optInt
		 * and optString default.
		 */
		public DailyContestRankingPosition(JSONObject jso)
		{
			id = jso.optInt("id");
			points = jso.optInt("points");
			position = jso.optInt("position");
			server = jso.optString("server");
			name = jso.optString("name");
		}
	}
}
