/*
 * Maps the home section's JSON keys onto fields through Gson's @SerializedName. Each flag is
 * exposed as a boolean that is true only when the stored int is exactly 1, so 0, 2 or any other
 * value reads as off.
 */
package com.fennenex.data.user.model.sections;

import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Home extends Section
{
	@Expose
	@SerializedName("jugar_torneo")
	private int playTournament = 0;
	@Expose
	@SerializedName("liga")
	private int league = 0;
	@Expose
	@SerializedName("sprints")
	private int sprints = 0;
	/**
	 * Read from the sprints_bg key, yet returned as the superleague button image; it stays null
	 * when the field is never set.
	 */
	@Expose
	@SerializedName("sprints_bg")
	private String superleagueButtonImage;
	@Expose
	@SerializedName("summer_season_version")
	private int summerVersion = 0;
	@Expose
	@SerializedName("daily_contest")
	private int dailyContest = 0;
	@Expose
	@SerializedName("daily_contest_bg")
	private String dailyContestButtonImage;
	/**
	 * Holds the object parsed from summer_season_status, while isFranchiseBattleEnabled reads its
	 * on/off flag from the separate summer_season key.
	 */
	@Expose
	@SerializedName("summer_season_status")
	private FranchiseBattleButtonData franchiseBattleButtonData;
	@Expose
	@SerializedName("summer_season")
	private int summerSeason;

	public boolean isPlayTournamentEnable()
	{
		return playTournament == 1;
	}

	public boolean isLeagueEnable()
	{
		return league == 1;
	}

	public boolean isSprintsEnable()
	{
		return sprints == 1;
	}
	public boolean isDailyContestEnable(){return dailyContest == 1;}

	public String getSuperleagueButtonImage()
	{
		return superleagueButtonImage;
	}
	public String getDailyContestButtonImage()
	{
		return dailyContestButtonImage;
	}

	public int getSummerVersion()
	{
		return summerVersion;
	}

	public FranchiseBattleButtonData getFranchiseBattleButtonData() {
		return franchiseBattleButtonData;
	}
	public boolean isFranchiseBattleEnabled(){ return summerSeason == 1; }
}
