/*
 * Gathers the eleven video reward sections, turning each section entity from the parsed
 * VideoRewardsSectionsEntity into its runtime type through that type's newInstance. When the
 * private constructor runs, every field is first set to its type's newInstance(null) result. If an
 * entity is given, newInstance then replaces all eleven. So a null entity returns the same
 * defaults a section gets when its own entity is missing. The object has only getters, so a caller
 * who needs other values builds a new one.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.VideoRewardsSectionsEntity;
import com.fennenex.ads.model.network.videorewardssections.DailyBonus;
import com.fennenex.ads.model.network.videorewardssections.Energy;
import com.fennenex.ads.model.network.videorewardssections.FreeCash;
import com.fennenex.ads.model.network.videorewardssections.FreeCoins;
import com.fennenex.ads.model.network.videorewardssections.Jobs;
import com.fennenex.ads.model.network.videorewardssections.JobsAccel;
import com.fennenex.ads.model.network.videorewardssections.LevelUp;
import com.fennenex.ads.model.network.videorewardssections.Matches;
import com.fennenex.ads.model.network.videorewardssections.PlayerLevelUp;
import com.fennenex.ads.model.network.videorewardssections.SummerBooster;
import com.fennenex.ads.model.network.videorewardssections.Tournaments;

public class VideoRewardsSections {
    /**
     * Field initializers run before newInstance assigns, so with a non-null entity each section
     * type's newInstance is called twice: first with null, then with the entity's value.
     */
    private FreeCoins freeCoins = FreeCoins.newInstance(null);
    private DailyBonus dailyBonus = DailyBonus.newInstance(null);
    private PlayerLevelUp playerLevelUp = PlayerLevelUp.newInstance(null);
    private Energy energy = Energy.newInstance(null);
    private Jobs jobs = Jobs.newInstance(null);
    private Tournaments tournaments = Tournaments.newInstance(null);
    private LevelUp levelUp = LevelUp.newInstance(null);
    private FreeCash freeCash = FreeCash.newInstance(null);
    private Matches matches = Matches.newInstance(null);
    private JobsAccel jobsAccel = JobsAccel.newInstance(null);
    private SummerBooster summerBooster = SummerBooster.newInstance(null);

    private VideoRewardsSections() {}

    public static VideoRewardsSections newInstance(VideoRewardsSectionsEntity entity) {
        VideoRewardsSections configuration = new VideoRewardsSections();
        // A null entity skips all eleven lookups and returns the instance whose fields were filled
        // with newInstance(null).
        if(entity == null) {
            return configuration;
        }

        // Adding a section takes a field with a newInstance(null) default, a line here and a
        // getter; leaving out the line here keeps the default even when the entity has data.
        configuration.freeCoins = FreeCoins.newInstance(entity.getFreeCoinsEntity());
        configuration.dailyBonus = DailyBonus.newInstance(entity.getDailyBonusEntity());
        configuration.playerLevelUp = PlayerLevelUp.newInstance(entity.getPlayerLevelUpEntity());
        configuration.energy = Energy.newInstance(entity.getEnergyEntity());
        configuration.jobs = Jobs.newInstance(entity.getJobsEntity());
        configuration.tournaments = Tournaments.newInstance(entity.getTournamentsEntity());
        configuration.levelUp = LevelUp.newInstance(entity.getLevelUpEntity());
        configuration.freeCash = FreeCash.newInstance(entity.getFreeCashEntity());
        configuration.matches = Matches.newInstance(entity.getMatchesEntity());
        configuration.jobsAccel = JobsAccel.newInstance(entity.getJobsAccelEntity());
        configuration.summerBooster = SummerBooster.newInstance(entity.getSummerBoosterEntity());

        return configuration;
    }

    public FreeCoins getFreeCoins() {
        return freeCoins;
    }

    public DailyBonus getDailyBonus() {
        return dailyBonus;
    }

    public PlayerLevelUp getPlayerLevelUp() {
        return playerLevelUp;
    }

    public Energy getEnergy() {
        return energy;
    }

    public Jobs getJobs() {
        return jobs;
    }

    public Tournaments getTournaments() {
        return tournaments;
    }

    public LevelUp getLevelUp() {
        return levelUp;
    }

    public FreeCash getFreeCash() {
        return freeCash;
    }

    public Matches getMatches() {
        return matches;
    }

    public JobsAccel getJobsAccel() {
        return jobsAccel;
    }

    public SummerBooster getSummerBooster() {
        return summerBooster;
    }

}
