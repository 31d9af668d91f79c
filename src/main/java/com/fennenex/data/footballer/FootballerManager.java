/*
 * Works out sale-price bounds, upgrade cost, upgrade points and upgrade duration for one wrapped
 * Footballer, using its clause, level, range and point fields together with tuning values from
 * Config. Both sell-range methods start from obtainBaseAmount, which scales the clause by the
 * level multiplier. Upgrade time first turns the current level into a next level, then reads that
 * level from a configured table or builds it up recursively. Premium users of the non-freemium
 * build get an extra multiplier on the time.
 */
package com.fennenex.data.footballer;

import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;

public class FootballerManager {
	private static final int MILLION = 1000 * 1000;
	private Footballer footballer;
	
	public FootballerManager(Footballer footballer) {
		this.footballer = footballer;
	}
	
	public int obtainMinSellRange(float marketMultiplier) {
		int value = obtainBaseAmount();
        // The compound assignment casts the float product back to int, so any fraction is dropped.
        value *= marketMultiplier;
        // Integer division cuts the value down to whole millions, and the next line raises
        // anything below one million to one million; for example 3.7 million gives 3 million and
        // 0.8 million gives 1 million.
        int roundedValue = (value / (1000 * 1000)) * 1000 * 1000;
        return (roundedValue > MILLION) ? roundedValue : MILLION;
	}
	
	private int obtainBaseAmount() {
		int clause = footballer.getClause();
        float levelMultiplier = obtainLevelMultiplier();
        // Gives clause times (1 + level multiplier); for example a 2,000,000 clause with
        // multiplier 0.1 gives 2,200,000.
        return (int) (clause + (clause * levelMultiplier));
	}
	
	public float obtainLevelMultiplier() {
		return obtainLevelMultiplier(footballer.getLevel());
	}
	
	public float obtainLevelMultiplier(int level) {
		return level * Config.config_mejora_jugador_nivel;
	}
	
	public int obtainMaxSellRange(float marketMultiplier) {
		int value = obtainBaseAmount();
        value *= marketMultiplier;
        int improvementFactor = footballer.getRange();
        // Adds the cumulative upgrade cost divided by the range, so the range must not be zero.
        value += (obtainImprovingPrice(footballer.getLevel()) / improvementFactor);
        // Rounds up to the next whole million and then takes off 100,000; for example 3.2 million
        // gives 4 million, then 3,900,000.
        value = (int) (Math.ceil ( value / (double) MILLION ) * MILLION) - (MILLION / 10);
        return value;
	}
	
	/**
	 * Cumulative cost in steps of the configured unit c: levels up to 2 cost c, level 3 costs 2c +
	 * c = 3c, level 4 costs 3c + 3c = 6c.
	 */
	public int obtainImprovingPrice(int level) {
		if(level <= 2) {
            return Config.config_improve_player_cost_value;	
		}
		
        return (Config.config_improve_player_cost_value * (level - 1)) + obtainImprovingPrice(level - 1);
	}
	
	public float obtainImprovingPoints() {
		// Base points, plus base points scaled by the multiplier for level + 1, plus booster
		// points.
		return getBaseFantasyPoints() + getNextLevelBaseFantasyPoints() + footballer.getBoosterPoints();
	}
	
    private float getNextLevelBaseFantasyPoints() {
		return getBaseFantasyPoints() * obtainLevelMultiplier(footballer.getLevel() + 1);
	}

	private int getBaseFantasyPoints() {
		return footballer.getMatchPoints() + footballer.getSuperstarBasePoints();
	}
	
    /**
     * Below 60 the result is simply level + 1. Otherwise the remainder is taken, a zero remainder
     * is replaced by the cycle, and one is added; for example level 60 gives 61 % 60 = 1 and then
     * 2, and level 99 gives 40 and then 41.
     */
    private int getNextLevel(int level) {        
        int nextLevel;
        int initialLevel = 60;
        if(level + 1 <= initialLevel) {
            nextLevel = level + 1;
        } 
        else {
            // Levels past the initial range cycle: up to 100 in blocks of 60, beyond that by category size
            int cycle = (level + 1 > 100) ? Config.maxLevelsPerCategory : initialLevel;
            nextLevel = ( level + 1 ) % cycle;
            if(nextLevel <= 0) nextLevel = cycle;
            nextLevel++;
        }
		return nextLevel;
	}
	
    public int obtainImproveTime() {
		int timeImpro = 0;    	
		timeImpro = Math.round(calculateImproveTime(getNextLevel(footballer.getLevel())));
		
        if (!Config.isFreemiumApp && UserManager.getInstance().getPremiumUser().isPremiumUser()) {
            timeImpro *= Config.config_premium_player_levelup_time_multiplier;
        }
        return timeImpro;
	}
	
    /**
     * Levels inside the table take their entry, cut to an int. Higher levels add level * (101 -
     * level/2) * base to the time for level - 1, recursing until the table is reached; level 10
     * adds 960 * base. Zero or negative levels give 0.
     */
    private float calculateImproveTime(int level) {
    	float resultTime = 0;
    	
        if(level <= 0) {
            return 0;
        }
        else if(level < Config.configImproveFootballer.size()) {            
            resultTime = Config.configImproveFootballer.get(level).intValue();
        } 
        else {
            resultTime = (float) level * (101.0F - level / 2.0F) * Config.config_mejora_base_tiempos + calculateImproveTime(level - 1);
        }
        return resultTime;
    }
}
