/*
 * Pushes game progress to Play Games achievements. Each sync method checks that a Play Games
 * instance exists and is signed in, then either unlocks achievements whose threshold the user
 * state has reached or increments counter achievements by one. Achievement ids are looked up by
 * key in Config.config_gms_logros_map. The tournament sync keeps a static count of gold trophies
 * between calls and reports only the growth since the last report.
 */
package com.fennenex.playgames;

import com.fennenex.data.Config;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.lib.playservices.PlayGames;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPSAchievements {
	
	/**
	 * Lives as long as the process and starts at 0, so the first sync after launch reports every
	 * gold found as new.
	 */
	private static int lastTournamentGolds = 0;
	
	/**
	 * Every tier reached is unlocked on each call; e.g. level 20 unlocks the 5, 10 and 20
	 * achievements. Nothing is remembered between calls.
	 */
	public static void syncUserLevelAchievements(){	
		PlayGames pg = PlayGames.getInstance();
        if (pg != null && pg.isSignedIn()) {
        	final int level = UserManager.getInstance().getUser().getLevel();
        	if (level >= 5)
        		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel5"));
        	
        	if (level >= 10)
        		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel10"));
	    	
	    	if (level >= 20)
	    		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel20"));
	    	
	    	if (level >= 50)
	    		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel50"));
	    	
	    	if (level >= 75)
	    		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel75"));
        }
	}
	
	/**
	 * Tiers follow the highest level of any single footballer in the roster.
	 */
	public static void syncPlayerLevelAchievements(){
		PlayGames pg = PlayGames.getInstance();
        if (pg != null && pg.isSignedIn()) {
        	int levelMax = UserManager.getInstance().getUser().getRoster().getMaxLevelFootballer().getLevel();
        	if (levelMax >= 5)
        		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn5"));
        	if (levelMax >= 15)
        		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn15"));
	    	if (levelMax >= 30)
	    		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn30"));
	    	if (levelMax >= 50)
	    		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn50"));
        }
	}
	
	/**
	 * Each call adds one to every counter; each achievement applies its own target.
	 */
	public static void syncMatchVictoryArchievements(){
		PlayGames pg = PlayGames.getInstance();
        if (pg != null && pg.isSignedIn()) {
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos10"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos100"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos250"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos500"));
        }
	}
	
	public static void syncMissionAchievements() {
		PlayGames pg = PlayGames.getInstance();
        if (pg != null && pg.isSignedIn()) {
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas5"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas25"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas50"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas100"));
        }
	}
	
	/**
	 * Counters grow by one per call, while the first-signing and full-roster achievements are
	 * unlocked from the current roster size.
	 */
	public static void syncPlayersSignedAchievements() {
		PlayGames pg = PlayGames.getInstance();
        if (pg != null && pg.isSignedIn()) {
        	if (thereIsAtLeastOnePlayerSigned())
        		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_fichajes1"));
        	
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_fichajes3"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_fichajes5"));
        	pg.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_fichajes10"));
        	
        	if (rosterIsFull())
        		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_fichajes_todos"));
        }
	}
	
	/**
	 * Counts entries equal to "1" in each pack's comma-separated trofeos string across all worlds;
	 * e.g. "1,0,1" adds 2. A missing trofeos gives an empty string, which adds nothing.
	 */
	public static void syncTornamentGoldAchievements(JSONObject juego) {
		JSONArray mundos = juego.optJSONArray("mundos");
    	if (mundos != null) {
    		int golds = 0;
	    	for (int i = 0; i < mundos.length(); i++) {
				JSONObject mundo = mundos.optJSONObject(i);
				JSONArray packs = mundo.optJSONArray("packs");
				if (packs != null && packs.length() != 0) {
					for (int j = 0; j < packs.length(); j++) {
						JSONObject pack = packs.optJSONObject(j);
						String trofeos[] = pack.optString("trofeos").split(",");
						if (trofeos != null && trofeos.length != 0) {
							for (String trofeo : trofeos) {
								if (trofeo.equals("1"))
									golds++;
							}
						}
					}
				}
			}
	    	
	    	// The stored count moves only while signed in, so golds earned while signed out are
	    	// reported at the next signed-in sync; e.g. stored 2 and now 5 gives an increment of
	    	// 3.
	    	if (golds > lastTournamentGolds) {
	    		PlayGames pg = PlayGames.getInstance();
	            if (pg != null && pg.isSignedIn()) {
	            	final int newGolds = golds - lastTournamentGolds;
	            	lastTournamentGolds = golds;
	            	if (golds >= 1)
	            		pg.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_torneosoro1"));
	            	pg.incrementAchievement(newGolds, Config.config_gms_logros_map.get("config_gms_logros_torneosoro5"));
	            	pg.incrementAchievement(newGolds, Config.config_gms_logros_map.get("config_gms_logros_torneosoro15"));
	            	pg.incrementAchievement(newGolds, Config.config_gms_logros_map.get("config_gms_logros_torneosoro25"));
	            }
	    	}
    	}
	}
	
	private static boolean thereIsAtLeastOnePlayerSigned() {
		// True only when the count, excluding the collection, is above 15.
		return UserManager.getInstance().getUser().getRoster().getFootballersCountExcludingCollection() > 15;
	}
	
	/**
	 * Full means the count, excluding the collection, has reached the roster maximum.
	 */
	private static boolean rosterIsFull() {
		Roster roster = UserManager.getInstance().getUser().getRoster();
		return roster.getFootballersCountExcludingCollection() >= roster.getMaxNumberOfFootballersInRoster();
	}
}
