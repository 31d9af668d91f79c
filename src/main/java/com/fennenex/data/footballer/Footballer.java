/*
 * Holds one football player read from JSON through Gson keys, plus helpers that derive values for
 * display. Countdown fields hold seconds remaining at lastUpdate, which the constructor sets.
 * Their getters subtract the whole seconds elapsed since then and stop at zero. The player value
 * adds up the match, level, booster and superstar bonus points, and skill effects are netted from
 * skillPlayerValueChanges. Skill checks and localised skill descriptions read the Skills object,
 * and the team name comes from the global Config team map. getStatusType can change state: it
 * turns a finished improvement into IDLE and raises the level by one.
 */
package com.fennenex.data.footballer;

import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.fusioninfo.FusionInfo;
import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.tools.Functions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Footballer implements Serializable {

	private static final long serialVersionUID = 2405778406079474153L;

	@Expose
	private int id;
	@Expose
	@SerializedName("skill_type")
	private int skillType;
	@Expose
	@SerializedName("skill_player_original_id")
	private int skillPlayerOriginalId;
	/**
	 * getExtraPointsFromSkills sums each entry's amount. A null list counts as zero.
	 */
	@Expose
	@SerializedName("skill_player_value_changes")
	private List<SkillPlayerValueChange> skillPlayerValueChanges;
	@Expose
	@SerializedName("skills")
	private Skills skills;

	@Expose
	@SerializedName("escudos_sin")
	private int baseCoins;
	@Expose
	@SerializedName("fantasy_ptos_anterior")
	private int previousPoints;
	
	@Expose
	@SerializedName("superstar")
	private int superstar;

	@Expose
	@SerializedName("superstar_bonus_points")
	private int superstarBonusPoints;
	@Expose
	@SerializedName("total_points")
	private int totalPoints;
	@Expose
	@SerializedName("superstar_base_points")
	private int superstarBasePoints;
	
	/** # de puntos fijos del jugador */
	@Expose
	@SerializedName("ptos_partido_original")
	private int originalMatchPoints;
	/** # de puntos fijos del jugador */
	@Expose
	@SerializedName("ptos_partido")
	private int matchPoints;
	/** # de puntos añadidos por el nivel del jugador */
	@Expose
	@SerializedName("ptos_level")
	private int levelPoints;
	/** # de puntos añadidos por boosters al jugador */
	@Expose
	@SerializedName("ptos_booster")
	private int boosterPoints;
	
	@Expose
	@SerializedName("tiempo_mejora")
	private int improveTotalTime;
	/**
	 * Seconds left at lastUpdate. Read it through getImproveCountdown, which subtracts the time
	 * elapsed since then.
	 */
	@Expose
	@SerializedName("countdown_mejora")
	private int improveCountdown;
	@Expose
	@SerializedName("posicion_mejorando")
	private int improvePosition;
	
	@Expose
	@SerializedName("rango")
	private int range;
	@Expose
	@SerializedName("unidades")
	private int units;

	@Expose
	@SerializedName("updatedAt")
	private String modificationDate;
	@Expose
	@SerializedName("act_data")
	private String updateData;

	@Expose
	private String weight;
	@Expose
	@SerializedName("height")
	private int height;
	
	@Expose
	@SerializedName("escudos")
	private int coins;
	
	/** id del equipo real al que pertenece el jugador */
	@Expose
	@SerializedName("id_equipo_real")
	private int realTeamId;
	
	/** País del jugador */
	@Expose
	@SerializedName("pais")
	private String country;
	/** Nombre del jugador */
	@Expose
	@SerializedName("nombre")
	private String name;
	/** Apellido del jugador */
	@Expose
	@SerializedName("apellidos")
	private String lastName;
	/** Apodo del jugador */
	@Expose
	@SerializedName("apodo")
	private String nickname;
	/** Fecha de nacimiento */
	@Expose
	@SerializedName("birthDate")
	private String dateOfBirth;

	@Expose
	@SerializedName("foot")
	private FootType footType;

	/** Posicion del jugador */
	@Expose
	@SerializedName("posicion")
	private PositionType positionType;
	
	@Expose
	@SerializedName("id_pos_campo")
	private int fieldPositionId;
	
	@Expose
	@SerializedName("convocado")
	private StatusType statusType;

	@Expose
	@SerializedName("nivel")
	private int level;

	/**
	 * Seconds left at lastUpdate for a limited player. getFreeAgentsEndTime uses it in place of
	 * freeAgentsEndTime when limitedType is set and is not NOT_LIMITED.
	 */
	@Expose
	@SerializedName("fecha_limited")
	private int limitedTime;

	/** Segundos hasta el fin de la subasta */
	@Expose
	@SerializedName("fin_subasta")
	private int freeAgentsEndTime;
	
	@Expose
	@SerializedName("precio")
	private int prize;
	
	@Expose
	@SerializedName("precio_siguiente")
	private int nextPrize;
	
	@Expose
	@SerializedName("precio_actual")
	private int currentPrize;
	
	@Expose
	@SerializedName("estado_puja")
	private BidStatus bidStatus;
	
	@Expose
	@SerializedName("limited")
	private LimitedType limitedType;

	/**
	 * Stored as an int, and only the value 1 makes isLegend true.
	 */
	@Expose
	@SerializedName("leyenda")
	private int legend;
	@Expose
	@SerializedName("clausula")
	private int clause;
	/**
	 * Only the value 1 makes isTopPlayer() return true.
	 */
	@Expose
	@SerializedName("top")
	private int isTopPlayer;

	@Expose
	@SerializedName("id_planet")
	private int planetId;

	@Expose
	@SerializedName("fusion_info")
	private FusionInfo fusionInfo;

	@Expose
	@SerializedName("dias_restantes")
	private int daysLeft;

	@Expose
	@SerializedName("id_agente")
	private int agentId;

	private double newExtraPointsFromSkills = 0.0;

	/**
	 * Raw JSON text, parsed only when obtainMatchesInfo is called. Null means the player has none,
	 * as hasMatchesInfo reports.
	 */
	@Expose
	@SerializedName("matchesInfo")
	private String matchesInfoString;

	/**
	 * Epoch milliseconds taken in the constructor. Every countdown getter measures elapsed seconds
	 * from this value.
	 */
	protected long lastUpdate;

	public Footballer() {
		this.lastUpdate = System.currentTimeMillis();
	}

	public boolean hasMatchesInfo() {
		return this.matchesInfoString != null;
	}

	/**
	 * Builds a new MatchesInfo on every call. If the text is not valid JSON, the error is printed
	 * and the MatchesInfo is returned without its data set.
	 */
	public MatchesInfo obtainMatchesInfo() {
		MatchesInfo matchesInfo = new MatchesInfo();
		try {
			matchesInfo.setMatchesInfo(new JSONObject(this.matchesInfoString));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matchesInfo;
	}

	public int getRealTeamId() {
		return realTeamId;
	}
	
	/** Retorna el value del jugador, basado en su total de puntos inicial, puntos añadidos por nivel, puntos por boosters */
	public int getPlayerValue(){
		// Example: 10 match + 3 level + 2 booster + 5 superstar bonus gives 20.
		// originalMatchPoints and superstarBasePoints are not part of the sum.
		return matchPoints + levelPoints + boosterPoints + superstarBonusPoints;
	}

	/**
	 * Subtracts the net skill change. A value of 20 with changes of +4 and -1 gives 17, and a net
	 * negative change raises the result.
	 */
	public int getPlayerValueExcludingSkills() {
		return getPlayerValue() - getExtraPointsFromSkills();
	}

	public int getLevel() {
		return level;
	}
	public void setLevel(int level){
		this.level = level;
	}
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	public String getNickname() {
		return nickname;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}
	public int getHeight() {
		return height;
	}
	public String getWeight() {
		return weight;
	}
	public FootType getFootType() {
		// A missing foot field gives RIGHT_FOOTED, not UNKNOWN.
		return footType == null ? FootType.RIGHT_FOOTED : footType;
	}

	public PositionType getPositionType() {
		return positionType;
	}

	public int getClause(){
		return this.clause;
	}

	public int getFieldPositionId() {
		return fieldPositionId;
	}

	/**
	 * A null status gives UNKNOWN. Once an IMPROVING player's countdown reaches zero, the first
	 * call adds one to level and stores IDLE, so later calls return IDLE without raising the level
	 * again.
	 */
	public StatusType getStatusType() {
		if(statusType == null)
			return StatusType.UNKNOWN;

		switch(statusType){
			case IMPROVING:
				if(getImproveCountdown() == 0){
					level++;
					statusType = StatusType.IDLE;
					return StatusType.IDLE;
				}
				break;
		}

		return statusType;
	}
	public void setStatusType(StatusType statusType) {
		this.statusType = statusType;
	}

	public String getCountry() {
		return country;
	}
	public int getImprovePosition() {
		return improvePosition;
	}


	public int getCoins() {
		return coins;
	}
	
	public int getRange() {
		return range;
	}

	public int getImproveCountdown() {
		// Whole seconds since construction. A countdown of 120 read 45.7 s later gives 120 - 45 =
		// 75, and the result stays at 0 once the time has run out.
		int delta = (int) ((System.currentTimeMillis() - lastUpdate) / 1000);
		int time = improveCountdown - delta;

		return time <= 0 ? 0 : time;
	}

	/**
	 * Compares the raw field, so it skips the IMPROVING-to-IDLE change that getStatusType applies.
	 */
	public boolean isCalledUp() {
		return StatusType.CALLED_UP == this.statusType;
	}

	public String getLastName() {
		return lastName;
	}
	public int getImproveTotalTime(){
		return this.improveTotalTime;
	}
	
	public LimitedType getLimitedType() {
		return limitedType;
	}
	
	public int getBoosterPoints() {
		return boosterPoints;
	}
	
	public int getMatchPoints() {
		return matchPoints;
	}

	public void setMatchPoints(int matchPoints) {
		this.matchPoints = matchPoints;
	}

	public int getLevelPoints() {
		return levelPoints;
	}
	
	public void setLevelPoints(int levelPoints) {
		this.levelPoints = levelPoints;
	}
	
	public int getFreeAgentsEndTime() {
		// A null limitedType counts as not limited, so the free-agent timer is used.
		boolean isLimitedPlayer = limitedType != null && LimitedType.NOT_LIMITED != limitedType;

		int delta = (int) ((System.currentTimeMillis() - lastUpdate) / 1000);
		// A limited player with limitedTime 300 read 100 seconds after construction gives 200.
		int time = (isLimitedPlayer ? limitedTime : freeAgentsEndTime) - delta;

		return time <= 0 ? 0 : time;
	}
	
	public int getCurrentPrize() {
		return currentPrize;
	}
	
	public BidStatus getBidStatus() {
		return bidStatus;
	}
	
	public int getPrize() {
		return prize;
	}
	
	public boolean isBidFinished() {
		// A LIMITED player with units left, or a PLAYER_OF_THE_DAY player, never counts as
		// finished. Any other player counts as finished once the countdown reaches 0.
		boolean isLimitedOnSale = limitedType == LimitedType.LIMITED && units != 0;
		boolean isPlayerOfTheDay = limitedType == LimitedType.PLAYER_OF_THE_DAY;

		return !isLimitedOnSale && getFreeAgentsEndTime() <= 0 && !isPlayerOfTheDay;
	}
	
	public int getBaseCoins() {
		return baseCoins;
	}
	
	public int getLimitedTime() {
		return limitedTime;
	}
	
	public int getUnits() {
		return units;
	}
	
	public int getNextPrize() {
		return nextPrize;
	}
	
	public String obtainTeamName(){
		// The map is keyed by the team id as a string. The method returns an empty string when the
		// map is not loaded or the team is not in it.
		if(Config.config_todos_equipos != null && Config.config_todos_equipos.containsKey(realTeamId+""))
			return Config.config_todos_equipos.get(realTeamId+"").nombre;
		return "";
	}

	public int getPreviousPoints() {
		return previousPoints;
	}

	public String getModificationDate() {
		return modificationDate;
	}

	/**
	 * Parses updateData again on each call. Text that is not valid JSON gives an empty JSONObject
	 * after the error is printed.
	 */
	public JSONObject getUpdateData() {
		try {
			return new JSONObject(this.updateData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
	
	public boolean isLegend() {
		return legend == 1;
	}

	public int getPlanetId() {
		return planetId;
	}

	public void setPlanetId(int planetId) {
		this.planetId = planetId;
	}

	public FusionInfo getFusionInfo() {
		return fusionInfo;
	}

	public void setFusionInfo(FusionInfo fusionInfo) {
		this.fusionInfo = fusionInfo;
	}

	public int getOriginalMatchPoints() {
		return originalMatchPoints;
	}

	public int getDaysLeft(){
		return daysLeft;
	}

	/**
	 * Renewal requirements are:
	 * <ul>
	 *     <li>Contract days left need to be less than <code>Config.config_max_contract</code>.</li>
	 *     <li>Player should be eligible as a renewal player.</li>
	 * </ul>
	 * @return true if the player should page as a renewable player.
	 */
	public boolean isRenewable() {
		// If config_max_contract were 30, a renewal player with 29 days left would qualify and one
		// with 30 would not.
		boolean contractDaysLeftAreBelowMax = getDaysLeft() < Config.config_max_contract;
		return isRenewalPlayer() && contractDaysLeftAreBelowMax;
	}

	/**
	 * Renewal players are those which:
	 * <ul><li>Planet id >= <code>Config.config_min_planet_renewals</code></ul>
	 * @return true if the player is a renewal player, false otherwise.
	 */
	public boolean isRenewalPlayer(){
		return getPlanetId() >= Config.config_min_planet_renewals;
	}

	/**
	 * True when any one of the five skill groups is present. Null skills give false.
	 */
	public boolean isCollectionPlayer() {
		if(skills == null)
			return false;

		return skills.getStatsMultiplier() != null ||  skills.getPointsIncrement() != null
				|| skills.getRivalStatNullifier() != null || skills.getRivalPointsMultiplier() != null
				|| skills.getPointsMultiplier() != null;
	}

	public int getAgentId() {
		return agentId;
	}

	public int getSuperstar() {
		return superstar;
	}

	public boolean isTopPlayer() {
		return isTopPlayer == 1;
	}

	public int getSuperstarBonusPoints() {
		return superstarBonusPoints;
	}

	public int getSuperstarBasePoints() {
		return superstarBasePoints;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public Skills getSkills() {
		return skills;
	}

	public int getSkillType() {
		return skillType;
	}

	public List<SkillPlayerValueChange> getSkillPlayerValueChanges() {
		return skillPlayerValueChanges;
	}

	/**
	 * Returns the net sum, so positive and negative amounts cancel out: +5 and -2 give 3.
	 */
	public int getExtraPointsFromSkills() {
		if(skillPlayerValueChanges == null)
			return 0;

		int extraPoints = 0;
		for (SkillPlayerValueChange skillPlayerValueChange: skillPlayerValueChanges) {
			extraPoints += skillPlayerValueChange.getAmount();
		}
		return extraPoints;
	}

	/**
	 * Looks only at the net total, so changes of +3 and -3 make both this and the decrease check
	 * false.
	 */
	public boolean playerHasPointsIncreasedBySkills(){
		return getExtraPointsFromSkills() > 0;
	}

	public boolean playerHasPointsDecreasedByRivalSkills(){
		return getExtraPointsFromSkills() < 0;
	}

	/**
	 * Requires skills to be non-null; isCollectionPlayer can be called first to check. The same
	 * holds for the other skill checks and getListSkillDescriptions below.
	 */
	public boolean playerHasPointsMultiplier(){
		return skills.getPointsMultiplier() != null;
	}

	public boolean playerHasRivalPointsMultiplier(){
		return skills.getRivalPointsMultiplier() != null;
	}

	public boolean playerHasRivalStatNullifier(){
		return skills.getRivalStatNullifier() != null;
	}

	/**
	 * True when any multiplier entry has exactly this position id. A null list gives false.
	 */
	public boolean playerHasPointsMultiplierForPosition(int positionId){
		if(getSkills().getPointsMultiplier() != null){
			for(PointsMultiplier multiplier: getSkills().getPointsMultiplier()){
				if(multiplier.getPosition() == positionId)
					return true;
			}
		}
		return false;
	}

	/**
	 * Same exact-id test as above, over the rival points multipliers.
	 */
	public boolean playerHasRivalPointsMultiplierForPosition(int positionId){
		if(getSkills().getRivalPointsMultiplier() != null){
			for(RivalPointsMultiplier multiplier: getSkills().getRivalPointsMultiplier()){
				if(multiplier.getPosition() == positionId)
					return true;
			}
		}
		return false;
	}

	/**
	 * Same exact-id test, over the rival stat nullifiers.
	 */
	public boolean playerHasRivalStatNullifierForPosition(int positionId){
		if(getSkills().getRivalStatNullifier() != null){
			for (RivalStatNullifier nullifier: getSkills().getRivalStatNullifier()) {
				if(nullifier.getPosition() == positionId)
					return true;
			}
		}
		return false;
	}

	/**
	 * Entries come in a fixed order: stats multiplier, points increment, rival stat nullifier,
	 * rival points multiplier, points multiplier. Absent groups are left out, so the list is empty
	 * when none is set.
	 */
	public List<String> getListSkillDescriptions() {
		List<String> skillsDesc = new ArrayList<>();

		if(getSkills().getStatsMultiplier() != null)
			skillsDesc.add(getStatsMultiplierText());

		if(getSkills().getPointsIncrement() != null)
			skillsDesc.add(getPointsIncrementText());

		if(getSkills().getRivalStatNullifier() != null)
			skillsDesc.add(getRivalStatNullifierText());

		if(getSkills().getRivalPointsMultiplier() != null)
			skillsDesc.add(getRivalPointsMultiplierText());

		if(getSkills().getPointsMultiplier() != null)
			skillsDesc.add(getPointsMultiplierText());

		return skillsDesc;
	}

	/**
	 * The localised intro is followed by one indented line per entry, each holding the formatted
	 * multiplier, " x " and the localised name of the stat.
	 */
	private String getStatsMultiplierText(){
		StringBuilder sb = new StringBuilder();
		sb.append(Lang.get("oferta_principiante", "skill_intro"));

		for (StatMultiplier statMultiplier : getSkills().getStatsMultiplier()) {
			sb.append("\n  - ");
			sb.append(Functions.formatDoubleMinimise(statMultiplier.getMultiplier()));
			sb.append(" x ");
			sb.append(Lang.get("puntos_habilidades", statMultiplier.getStatReference()));
		}

		return sb.toString();
	}

	/**
	 * A single value with no list: the label, then on a new line the formatted extra points and
	 * the localised "extra" suffix.
	 */
	private String getPointsIncrementText(){
		StringBuilder sb = new StringBuilder();

		sb.append(Lang.get("skills", "points_increment"));
		sb.append("\n");
		sb.append(Functions.formatDoubleMinimise(getSkills().getPointsIncrement().getExtraPoints()));
		sb.append(" ");
		sb.append(Lang.get("puntos_habilidades", "pts_x_extra"));

		return sb.toString();
	}

	/**
	 * Each line shows the position display name, built from the position id through PositionType,
	 * followed by the localised stat it cancels.
	 */
	private String getRivalStatNullifierText() {
		StringBuilder sb = new StringBuilder();

		sb.append(Lang.get("skills", "rival_stat_nullifier"));

		for (RivalStatNullifier rivalStatNullifier : getSkills().getRivalStatNullifier()) {
			sb.append("\n  - ");
			sb.append(Functions.obtainPositionNameIncludingAllPositions(PositionType.getPositionType(rivalStatNullifier.getPosition())));
			sb.append(": ");
			sb.append(Lang.get("puntos_habilidades", rivalStatNullifier.getStatReference()));
		}

		return sb.toString();
	}

	/**
	 * Each line pairs a formatted multiplier with a position display name, in the same layout as
	 * getPointsMultiplierText.
	 */
	private String getRivalPointsMultiplierText(){
		StringBuilder sb = new StringBuilder();

		sb.append(Lang.get("skills", "rival_points_multiplier"));

		for (RivalPointsMultiplier rivalPointsMultiplier : getSkills().getRivalPointsMultiplier()) {
			sb.append("\n  - ");
			sb.append(Functions.formatDoubleMinimise(rivalPointsMultiplier.getMultiplier()));
			sb.append(" x ");
			sb.append(Functions.obtainPositionNameIncludingAllPositions(PositionType.getPositionType(rivalPointsMultiplier.getPosition())));
		}
		return sb.toString();
	}

	private String getPointsMultiplierText(){
		StringBuilder sb = new StringBuilder();

		sb.append(Lang.get("skills", "points_multiplier"));

		for (PointsMultiplier pointsMultiplier : getSkills().getPointsMultiplier()) {
			sb.append("\n  - ");
			sb.append(Functions.formatDoubleMinimise(pointsMultiplier.getMultiplier()));
			sb.append(" x ");
			sb.append(Functions.obtainPositionNameIncludingAllPositions(PositionType.getPositionType(pointsMultiplier.getPosition())));
		}
		return sb.toString();

	}

	public int getSkillPlayerOriginalId() {
		return skillPlayerOriginalId;
	}
}
