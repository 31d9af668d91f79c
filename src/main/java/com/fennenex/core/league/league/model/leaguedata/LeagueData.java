/*
 * Holds one league snapshot parsed by Gson from the server's JSON, with fields mapped from the
 * Spanish keys. The two countdowns are stored as sent. Each read reduces them by the whole seconds
 * elapsed since the object was constructed, so they keep ticking down without a refetch.
 */
package com.fennenex.core.league.league.model.leaguedata;

import com.fennenex.view.leaguebanner.model.LastSeasonInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LeagueData implements Serializable
{
    private static final long serialVersionUID = 5920706513465873629L;

    @Expose
    @SerializedName("temporada")
    private String seasonId;

    @Expose
    @SerializedName("division")
    private int division;

    @Expose
    @SerializedName("en_cola")
    private int queuePosition;

    @Expose
    @SerializedName("clasificacion")
    private List<UserRank> ranking;

    /**
     * Rounds are nested as two integer-keyed maps down to each LeagueMatch.
     */
    @Expose
    @SerializedName("jornadas")
    private Map<Integer, Map<Integer, LeagueMatch>> rounds;

    @Expose
    @SerializedName("mi_posicion")
    private int position;

    @Expose
    @SerializedName("timer_jornada")
    private int secsToPlayRound;

    @Expose
    @SerializedName("timer_proxima_temporada")
    private int secsToNextSeason;

    @Expose
    @SerializedName("premios")
    private List<LeagueReward> rewards;

    @Expose
    @SerializedName("last_season_info")
    private LastSeasonInfo lastSeasonInfo;

    @Expose
    @SerializedName("proxima_jornada")
    private int nextRound;

    /**
     * Creation time in milliseconds and the base for both countdowns; it isn't mapped from JSON.
     */
    private long lastUpdate;

    public LeagueData()
    {
        // Gson calls this no-argument constructor, so lastUpdate records the moment of parsing.
        lastUpdate  = System.currentTimeMillis();
    }

    public String getSeasonId()
    {
        return seasonId;
    }

    public int getDivision()
    {
        return division;
    }

    public int getQueuePosition()
    {
        return queuePosition;
    }

    public List<UserRank> getRanking()
    {
        return ranking;
    }

    public Map<Integer, Map<Integer, LeagueMatch>> getRounds()
    {
        return rounds;
    }

    public int getPosition()
    {
        return position;
    }

    public int getSecsToPlayRound()
    {
        // Elapsed milliseconds are truncated to whole seconds: 120 seconds sent and 45,500 ms
        // later gives 120 - 45 = 75.
        int secsToPlay  = secsToPlayRound - (int)getElapsedTime() / 1000;

        // Clamped at 0 once the round time has passed.
        if(secsToPlay >= 0) return secsToPlay;
        else                return 0;
    }

    public int getSecsToNextSeason()
    {
        // Same arithmetic and zero floor as getSecsToPlayRound, applied to the next-season timer.
        int secsToNextSeason    = this.secsToNextSeason - (int)getElapsedTime() / 1000;

        if(secsToNextSeason >= 0)   return secsToNextSeason;
        else                        return 0;
    }

    private long getElapsedTime()
    {
        return System.currentTimeMillis() - lastUpdate;
    }

    public List<LeagueReward> getRewards()
    {
        return rewards;
    }

    public LastSeasonInfo getLastSeasonInfo()
    {
        return lastSeasonInfo;
    }

    public int getNextRound()
    {
        return nextRound;
    }

    public int getSecsToPlayRoundRaw()
    {
        // Unclamped variant that goes negative once time is up; 120 seconds sent and 150,000 ms
        // later gives -30.
        return secsToPlayRound - (int)getElapsedTime() / 1000;
    }
}
