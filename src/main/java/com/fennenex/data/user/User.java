/*
 * Holds the player's account state as Gson maps it from server JSON, including nested roster,
 * daily tasks, reputation, sections, connection info and planet level-up objects. Several server
 * flags arrive as ints, and their getters turn them into booleans where only 1 means true. Some
 * values are worked out rather than stored. Energy is recomputed from the time elapsed since the
 * object was built. The email prefers the anonymous connection's address. Payer status combines
 * the server flag with UserManager's premium state. OldUserValues keeps a baseline of earlier
 * figures: resetOldValues() copies all current ones into it, while setTeamValue() saves only the
 * previous team value.
 */
package com.fennenex.data.user;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.data.Config;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.model.OldUserValues;
import com.fennenex.data.user.model.Reputation;
import com.fennenex.data.user.model.sections.Sections;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class User implements Serializable
{
	/**
	 * Fixes the Java serialization version, so previously serialized User instances stay readable
	 * only while this number is unchanged.
	 */
	private static final long serialVersionUID = -987557992600311653L;
	
	@SerializedName("id") @Expose private int id;
	@SerializedName("mail") @Expose private String email;
	@SerializedName("nombre") @Expose private String name;
	@SerializedName("fan_code") @Expose private String fanCode;
	@SerializedName("nombre_equipo") @Expose private String teamName;
	@SerializedName("id_planet") @Expose private int planetId;
	@SerializedName("id_franquicia") @Expose private int franchiseId;
	@SerializedName("id_fb") @Expose private String facebookId;
	@SerializedName("idioma") @Expose private String language;
	@SerializedName("pais") @Expose private String country;
	@SerializedName("nivel") @Expose private int level;
	@SerializedName("presupuesto") @Expose private long cash;
	@SerializedName("banco") @Expose private long cashBank;
	@SerializedName("escudos") @Expose private int coins;
	@SerializedName("categoria") @Expose private int leagueCategory;
	@SerializedName("socios") @Expose private int fansCount;
	@SerializedName("energia") @Expose private int energy;
	@SerializedName("energia_maxima") @Expose private int maxEnergy;
	@SerializedName("countdown") @Expose private int energyCountdown;
	@SerializedName("manten_ef") @Expose private int bottlesCount;
	/**
	 * Stored as an int flag: isStarterPackAvailable() treats only 1 as true, so 0, 2 or a missing
	 * key (which leaves the default 0) all mean false.
	 */
	@SerializedName("oferta_principiante") @Expose private int isStarterPackAvailable;
	@SerializedName("tickets") @Expose private int tickets;
	@SerializedName("id_franquicia_team_battle") @Expose private int idFranquicuaTeamBattle;
	@SerializedName("franquicia_gratis") @Expose private int isFreeFranchise;
	@SerializedName("last_update") @Expose private long lastUpdate;
	@SerializedName("experiencia") @Expose private int experience;
	@SerializedName("min_nivel") @Expose private int minLevelExperience;
	@SerializedName("max_nivel") @Expose private int maxLevelExperience;
	@SerializedName("team_value") @Expose private int teamValue;
	@SerializedName("team_value_skills_extra") @Expose private int teamValueSkillsExtra;
	@SerializedName("nombre_fb") @Expose private String facebookName;
	@SerializedName("email_fb") @Expose private String facebookEmail;
	@SerializedName("num_mensajes_no_leidos") @Expose private int unreadMessagesCount;
	@SerializedName("max_jugadores_plantilla") @Expose private int maxRosterFootballers;
	@SerializedName("current_progress_planet") @Expose private int currentProgressPlanet;
	@SerializedName("puntos_ranking") @Expose private int rankingPoints;
	@SerializedName("dias_renovaciones") @Expose private int renewalsDaysLeft;
	@SerializedName("top_players_available") @Expose private int isTopPlayersAvailable;
	@SerializedName("num_market_buy_player_finished") @Expose private int finishedPlayerMarketBuyNumber;
	@SerializedName("num_market_sell_player_finished") @Expose private int finishedPlayerMarketSellNumber;
	
	@SerializedName("time_to_enter1") @Expose private int firstTimeToEnter;
	@SerializedName("time_to_enter2") @Expose private int secondTimeToEnter;
	@SerializedName("time_to_enter3") @Expose private int thirdTimeToEnter;
	@SerializedName("pagador") @Expose private boolean isPayer;
	@SerializedName("forzar_escritorio") @Expose private int isForceRefreshHome;
	@SerializedName("user_has_been_spied") @Expose private boolean hasBeenSpied;
	@SerializedName("plantilla") @Expose private Roster roster;
	@SerializedName("daily_tasks") @Expose private DailyTasks dailyTasks;
	@SerializedName("reputacion") @Expose private Reputation reputation;
	/**
	 * Kept as a raw JSONObject rather than a typed class; getLevelUp() returns null when the key
	 * is missing or after clearLevelUp().
	 */
	@SerializedName("sube_nivel") @Expose private JSONObject levelUp;
	@SerializedName("sube_nivel_planeta") @Expose private PlanetLevelUp planetLevelUp;
	@SerializedName("connect") @Expose private UserConnectionInfo connectionInfo;
	@SerializedName("num_solicitudes_socios") @Expose private int fansRequestsNumber;
	@SerializedName("botones") @Expose private Sections sections;
	
	private long lastUpdateTimestamp;
	private OldUserValues oldUserValues;
	
	/**
	 * Creates an empty snapshot so that setTeamValue() and resetOldValues() have an object to
	 * write into, and stamps the creation time that getEnergy() measures from.
	 */
	public User() {
		oldUserValues = new OldUserValues();
		lastUpdateTimestamp = System.currentTimeMillis();
	}
	
	public int getId() {
		return id;
	}
	
	public String getEmail() {
		// The email from the anonymous connection wins. If connectionInfo or its anonymous part is
		// missing, the exception is caught and the "mail" field is returned instead, as it is when
		// the anonymous email is null.
		try {
			Object anonymousEmail = connectionInfo.getAnonymousConnectionInfo().getEmail();
			// Concatenating with "" turns the Object into its toString() form.
			if(anonymousEmail != null) return anonymousEmail + "";
		}
		catch(Exception e) { e.printStackTrace(); }
		return email;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getTeamName() {
		return teamName;
	}
	
	public void setTeamName(String name) {
		this.teamName = name;
	}
	
	public int getFranchiseId() {
		return franchiseId;
	}
	
	public void setFranchiseId(int franchiseId) {
		this.franchiseId = franchiseId;
	}
	
	/**
	 * Caps the id for image lookup: 10234 yields 10000, 57 yields 57, and any value up to and
	 * including 10000 passes through unchanged.
	 */
	public int getFranchiseIdForImage() {
		if(franchiseId > 10000) return 10000;
		else return franchiseId;
	}
	
	/**
	 * Replaces every "[USERID]" in the configured template with the numeric id, e.g. a template
	 * "Team [USERID]" with id 42 gives "Team 42".
	 */
	public String obtainDefaultTeamName() {
		String defaultName = Config.config_default_teamname;
		defaultName = defaultName.replace("[USERID]", id+"");
		return defaultName;
	}
	
	/**
	 * True only when teamName exactly equals the generated name; a null teamName gives false.
	 */
	public boolean hasDefaultTeamName() {
		String defaultName = obtainDefaultTeamName();
		return defaultName.equals(teamName);
	}
	
	public String getFanCode() {
		return fanCode;
	}
	
	public int getPlanetId() {
		return planetId;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public String getCountry() {
		return country;
	}
	
	public int getLevel() {
		return level;
	}
	
	public long getCash() {
		return cash;
	}
	
	/**
	 * Accepts an int, which is widened into the long field.
	 */
	public void setCash(int cash) {
		this.cash = cash;
	}
	
	public long getCashBank() {
		return cashBank;
	}
	
	public int getCoins() {
		return coins;
	}
	
	public int getLeagueCategory() {
		return leagueCategory;
	}
	
	public long getFansCount() {
		// The int field is widened to long on return.
		return fansCount;
	}
	
	// Energy recharges per elapsed minute since the last update, capped at max energy
	public int getEnergy() {
		// Elapsed time is truncated to whole minutes: 150000 ms gives 150 s, then 2 minutes, so
		// with a recharge of 1 per minute a stored energy of 10 becomes 12 before the cap.
		int secondsElapsed = (int) ((System.currentTimeMillis() - lastUpdateTimestamp) / 1000);
		int minutesElapsed = secondsElapsed / 60;
		int energyAddition = minutesElapsed * Config.config_energia_recarga;
		
		int calculatedEnergy = energy + energyAddition;
		int maxEnergy = getMaxEnergy();
		
		// The cap limits only the returned total; the stored energy field is never updated here,
		// so every call recomputes from the same base.
		if(calculatedEnergy > maxEnergy) return maxEnergy;
		return calculatedEnergy;
	}
	
	public int getMaxEnergy() {
		return maxEnergy;
	}
	
	public long getLastUpdate() {
		return lastUpdate;
	}
	
	public int getExperience() {
		return experience;
	}
	
	public int getTeamValue() {
		return teamValue;
	}
	
	/**
	 * Saves the previous value into oldUserValues before overwriting it, so a later comparison of
	 * old and new team value sees the change.
	 */
	public void setTeamValue(int value) {
		oldUserValues.setOldTeamValue(teamValue);
		teamValue = value;
	}
	
	public String getFacebookName() {
		return facebookName;
	}
	
	public String getFacebookEmail() {
		return facebookEmail;
	}
	
	public int getEnergyCountdown() {
		return energyCountdown;
	}
	
	public int getBottlesCount() {
		return bottlesCount;
	}
	
	public boolean isStarterPackAvailable() {
		return isStarterPackAvailable == 1;
	}
	
	public int getMinLevelExperience() {
		return minLevelExperience;
	}
	
	public int getMaxLevelExperience() {
		return maxLevelExperience;
	}
	
	public String getFacebookId() {
		return facebookId;
	}
	
	public int getUnreadMessagesCount() {
		return unreadMessagesCount;
	}
	
	public void setUnreadMessagesCount(int unreadMessagesCount) {
		this.unreadMessagesCount = unreadMessagesCount;
	}
	
	public int getMaxRosterFootballers() {
		return maxRosterFootballers;
	}
	
	public int getFinishedPlayerMarketBuyNumber() {
		return finishedPlayerMarketBuyNumber;
	}
	
	public int getFinishedPlayerMarketSellNumber() {
		return finishedPlayerMarketSellNumber;
	}
	
	public Roster getRoster() {
		return roster;
	}
	
	public DailyTasks getDailyTasks() {
		return dailyTasks;
	}
	
	public OldUserValues getOldUserValues() {
		return oldUserValues;
	}
	
	public void setOldUserValues(OldUserValues oldUserValues) {
		this.oldUserValues = oldUserValues;
	}
	
	public Reputation getReputation() {
		return reputation;
	}
	
	public boolean isForceRefreshHome() {
		return isForceRefreshHome == 1;
	}
	
	/**
	 * Writes 1 or 0 so that isForceRefreshHome() reads back the same boolean.
	 */
	public void setforceRefreshHome(boolean force) {
		this.isForceRefreshHome = force ? 1 : 0;
	}
	
	public int getFansRequestsNumber() {
		return fansRequestsNumber;
	}
	
	public Sections getSections() {
		return sections;
	}
	
	public void setSections(Sections sections) {
		this.sections = sections;
	}
	
	public long getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}
	
	public String getFullNameCountry() {
		// Returns "-" when country is null or empty or has no entry in Config.paises; otherwise it
		// returns that entry's nombre.
		return (TextUtils.isEmpty(country))? "-" : (Config.paises.get(country) != null)? Config.paises.get(country).nombre : "-";
	}
	
	public JSONObject getLevelUp() {
		return levelUp;
	}
	
	public void clearLevelUp() {
		// After this, getLevelUp() returns null until the field is filled again.
		levelUp = null;
	}
	
	public void clearReputation() {
		reputation = null;
	}
	
	public boolean isFreeFranchise() {
		return isFreeFranchise == 1;
	}
	
	public void setFreeFranchise(boolean freeFranchise) {
		this.isFreeFranchise = freeFranchise ? 1 : 0;
	}
	
	/**
	 * Snapshots the current figures as the new baseline; energy goes through getEnergy(), so the
	 * time-based recharge is included rather than the raw stored value.
	 */
	public void resetOldValues() {
		oldUserValues.setOldTeamValue(teamValue);
		oldUserValues.setOldTeamValueSkillsExtra(teamValueSkillsExtra);
		oldUserValues.setOldExperience(experience);
		oldUserValues.setOldLevel(level);
		oldUserValues.setOldEnergy(getEnergy());
		oldUserValues.setOldCoins(coins);
		oldUserValues.setOldCash(cash);
	}
	
	public UserConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}
	
	public void setConnectionInfo(UserConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}
	
	public int getTimeToEnter(int selectedTeamNumber) {
		// Team numbers 1 to 3 pick their own entry time; any other number, including 0 or
		// negatives, falls back to the first.
		switch(selectedTeamNumber) {
			case 1:
				return firstTimeToEnter;
			case 2:
				return secondTimeToEnter;
			case 3:
				return thirdTimeToEnter;
			default:
				return firstTimeToEnter;
		}
	}
	
	public PlanetLevelUp getPlanetLevelUp() {
		return planetLevelUp;
	}
	
	public void setPlanetLevelUp(PlanetLevelUp levelUp) {
		this.planetLevelUp = levelUp;
	}
	
	public boolean isPayer() {
		// The server flag short-circuits the check; only when it is false is UserManager's premium
		// state consulted, so the result can change without this object changing.
		return isPayer || UserManager.getInstance().getPremiumUser().isPremiumUser();
	}
	
	public boolean isFacebookConnected() {
		// An id of length 0 or 1 counts as absent.
		boolean hasIdFacebook = facebookId != null && facebookId.length() > 1;
		
		boolean stillLogged = false;
		// A stored id alone is not enough: the Facebook SDK must also hold a current, unexpired
		// access token, so an expired session reports false.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null && !accessToken.isExpired()) stillLogged = true;
		
		return hasIdFacebook && stillLogged;
	}
	
	public boolean hasBeenSpied() {
		return this.hasBeenSpied;
	}
	
	public int getCurrentProgressPlanet() {
		return currentProgressPlanet;
	}
	
	public void setCurrentProgressPlanet(int currentProgressPlanet) {
		this.currentProgressPlanet = currentProgressPlanet;
	}
	
	public int getRankingPoints() {
		return rankingPoints;
	}
	
	public int getRenewalsDaysLeft() {
		return renewalsDaysLeft;
	}
	
	public int getTickets() {
		return tickets;
	}
	
	public int getIdFranchiseTeamBattle() {
		return idFranquicuaTeamBattle;
	}
	
	public int getAvailableNegotiations() {
		// Reads through the nested sections and transfers objects; if sections is null, this
		// throws a NullPointerException.
		return sections.getTransfers().getAvailableNegotiations();
	}
	
	public void setAvailableNegotiations(int availableNegotiations) {
		// Writes into the same nested transfers object, so the new count is also visible through
		// getSections().
		this.sections.getTransfers().setAvailableNegotiations(availableNegotiations);
	}
	
	public boolean isTopPlayersAvailable() {
		return isTopPlayersAvailable == 1;
	}
	
	public int getTeamValueSkillsExtra() {
		return this.teamValueSkillsExtra;
	}
	
	public int getTeamValueOriginal() {
		// Removes the skills bonus from the total, e.g. teamValue 1500 with teamValueSkillsExtra
		// 200 gives 1300.
		return this.teamValue - this.teamValueSkillsExtra;
	}
}
