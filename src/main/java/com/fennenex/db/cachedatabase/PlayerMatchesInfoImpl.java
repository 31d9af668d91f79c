/*
 * Caches each player's matches info in the SQLite table player_matches_info, keyed by player_id,
 * through the db handle inherited from CacheDatabaseImpl. savePlayerMatchesInfo writes the JSON
 * text, its last-update time and the current Config.ticket into one row. getPlayerMatchesInfo,
 * hasBeenReadInSession and getLastUpdate each read one of those columns back by player_id. Each of
 * them returns a fallback (an empty JSONObject, false or 0) when the row is missing or its value
 * cannot be used, and isCached builds on getPlayerMatchesInfo.
 */
package com.fennenex.db.cachedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.fennenex.data.Config;
import com.fennenex.data.matchesinfo.MatchesInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerMatchesInfoImpl extends CacheDatabaseImpl implements PlayerMatchesInfo{
	public PlayerMatchesInfoImpl(Context context){
		super(context);
	}

	@Override
	public void savePlayerMatchesInfo(int playerId, MatchesInfo info){
		ContentValues content = new ContentValues();
		content.put("player_id", playerId);
		content.put("matches_info", info.getMatchesInfo().toString());
		content.put("last_update", info.getLastUpdate());
		content.put("ticket", Config.ticket);

		// Insert first; if the row already exists, update it instead
		try{
			db.insertOrThrow("player_matches_info", null, content);
		}catch(SQLException e){
			String whereClause = String.format("%s=?", "player_id");
			// Any SQLException from the insert lands here, and the row matching player_id is
			// overwritten with all four columns; if no row matches, the update changes nothing.
			db.update("player_matches_info", content, whereClause, new String[]{playerId+""});
		}
	}

	@Override
	public JSONObject getPlayerMatchesInfo(int playerId){
		String whereClause = String.format("%s=?", "player_id");
		Cursor c = db.query("player_matches_info", new String[]{"matches_info"}, whereClause, new String[]{playerId+""}, null, null, null);
		if(c != null && c.getCount() != 0){
			c.moveToFirst();
			String matchesInfoAsString = c.getString(c.getColumnIndex("matches_info"));
			c.close();

			// A stored value that fails to parse leaves this empty object, so callers get {} just
			// as they do for a missing row.
			JSONObject matchesInfo = new JSONObject();
			try{
				matchesInfo = new JSONObject(matchesInfoAsString);
			}catch(JSONException e){
				e.printStackTrace();
			}

			return matchesInfo;
		}else{
			if(c != null)c.close();
			return new JSONObject();
		}
	}

	@Override
	public boolean hasBeenReadInSession(int playerId){
		String whereClause = String.format("%s=?", "player_id");
		Cursor c = db.query("player_matches_info", new String[]{"ticket"}, whereClause, new String[]{playerId+""}, null, null, null);
		if(c != null && c.getCount() != 0){
			c.moveToFirst();
			String ticket = c.getString(c.getColumnIndex("ticket"));
			c.close();

			// Read in this session if the stored ticket matches the current one
			if(ticket != null && ticket.length() != 0){
				// The ticket saved by savePlayerMatchesInfo is compared with the current
				// Config.ticket, so a row saved under a different value reads as false.
				return Config.ticket.equals(ticket) ? true : false;
			}else return false;
		}else{
			if(c != null)c.close();
			return false;
		}
	}

	@Override
	public long getLastUpdate(int playerId){
		String whereClause = String.format("%s=?", "player_id");
		Cursor c = db.query("player_matches_info", new String[]{"last_update"}, whereClause, new String[]{playerId+""}, null, null, null);
		if(c != null && c.getCount() != 0){
			c.moveToFirst();
			String lastUpdate = c.getString(c.getColumnIndex("last_update"));
			c.close();

			// A missing or non-numeric stored value makes parseLong throw and leaves the result at
			// 0, the same value returned when there is no row.
			long time = 0;
			try{
				time = Long.parseLong(lastUpdate);
			}catch(Exception e){
				e.printStackTrace();
			}

			return time;
		}else{
			if(c != null)c.close();
			return 0;
		}
	}

	@Override
	public boolean isCached(int playerId){
		JSONObject matchesInfo = getPlayerMatchesInfo(playerId);
		// A player counts as cached only if the stored JSON parses to an object with at least one
		// key; a saved "{}" gives false.
		return matchesInfo != null && matchesInfo.length() > 0;
	}
}
