/*
 * Gson model for a JSON object whose keys each hold one video-reward section, each bound to its
 * own entity type. Gson fills the eleven private fields by reflection, since the class has no
 * setters or constructor logic, and callers read them back through the getters. A key missing from
 * the JSON leaves its field null, so any getter can return null and callers must check before use.
 */
package com.fennenex.ads.model.entities;

import com.fennenex.ads.model.entities.videorewardssections.DailyBonusEntity;
import com.fennenex.ads.model.entities.videorewardssections.EnergyEntity;
import com.fennenex.ads.model.entities.videorewardssections.FreeCashEntity;
import com.fennenex.ads.model.entities.videorewardssections.FreeCoinsEntity;
import com.fennenex.ads.model.entities.videorewardssections.JobsAccelEntity;
import com.fennenex.ads.model.entities.videorewardssections.JobsEntity;
import com.fennenex.ads.model.entities.videorewardssections.LevelUpEntity;
import com.fennenex.ads.model.entities.videorewardssections.MatchesEntity;
import com.fennenex.ads.model.entities.videorewardssections.PlayerLevelUpEntity;
import com.fennenex.ads.model.entities.videorewardssections.SummerBoosterEntity;
import com.fennenex.ads.model.entities.videorewardssections.TournamentsEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoRewardsSectionsEntity {
    @Expose
    @SerializedName("summer_booster")
    private SummerBoosterEntity summerBoosterEntity;

    @Expose
    @SerializedName("free_coins")
    private FreeCoinsEntity freeCoinsEntity;

    @Expose
    @SerializedName("daily_bonus")
    private DailyBonusEntity dailyBonusEntity;

    /**
     * This key is camelCase while the others are snake_case, and it is a separate key from the
     * level_up key bound below; renaming it to match the others would stop the JSON value from
     * binding.
     */
    @Expose
    @SerializedName("playerLevelUp")
    private PlayerLevelUpEntity playerLevelUpEntity;

    @Expose
    @SerializedName("energy")
    private EnergyEntity energyEntity;

    @Expose
    @SerializedName("jobs")
    private JobsEntity jobsEntity;

    @Expose
    @SerializedName("tournaments")
    private TournamentsEntity tournamentsEntity;

    @Expose
    @SerializedName("level_up")
    private LevelUpEntity levelUpEntity;

    @Expose
    @SerializedName("free_cash")
    private FreeCashEntity freeCashEntity;

    @Expose
    @SerializedName("matches")
    private MatchesEntity matchesEntity;

    @Expose
    @SerializedName("jobs_accel")
    private JobsAccelEntity jobsAccelEntity;

    /**
     * Each getter returns the field as Gson left it, with no default substituted for a missing
     * section.
     */
    public SummerBoosterEntity getSummerBoosterEntity() {
        return summerBoosterEntity;
    }

    public FreeCoinsEntity getFreeCoinsEntity() {
        return freeCoinsEntity;
    }

    public DailyBonusEntity getDailyBonusEntity() {
        return dailyBonusEntity;
    }

    public PlayerLevelUpEntity getPlayerLevelUpEntity() {
        return playerLevelUpEntity;
    }

    public EnergyEntity getEnergyEntity() {
        return energyEntity;
    }

    public JobsEntity getJobsEntity() {
        return jobsEntity;
    }

    public TournamentsEntity getTournamentsEntity() {
        return tournamentsEntity;
    }

    public LevelUpEntity getLevelUpEntity() {
        return levelUpEntity;
    }

    public FreeCashEntity getFreeCashEntity() {
        return freeCashEntity;
    }

    public MatchesEntity getMatchesEntity() {
        return matchesEntity;
    }

    public JobsAccelEntity getJobsAccelEntity() {
        return jobsAccelEntity;
    }
}
