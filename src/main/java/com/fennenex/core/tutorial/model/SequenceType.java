/*
 * Maps numeric sequence ids from the tutorial JSON to named sequence kinds. Each constant stores
 * its id, and getSequenceType finds the constant by comparing ids one by one.
 */
package com.fennenex.core.tutorial.model;

/**
 * Values are the ids read from the sequence "id" field. There is no constant for 14.
 */
public enum SequenceType {

	INTRO(0),
	DAILY_BONUS(1),
	MATCHES(2),
	LINEUP(3),
	BANK(4),
	TOURNAMENT(5),
	FREE_AGENTS(6),
	IMPROVE_PLAYER(7),
	MISSIONS(8),
	TRAINING(9),
	FANS(10),
	HEAD_COACH(11),
	SHOP(12),
	LEAGUE(13),
	MARKETING_DIRECTOR(15),
	SPRINTS(16),
	CLUB_SHOP(17);

	/**
	 * Fixed per constant; it is the same number that getSequenceType compares against.
	 */
	private final int value;

	private SequenceType(int value)
	{
		this.value = value;
	}

	/**
	 * Any id without a matching constant, including 14, silently becomes INTRO. A new
	 * constant also needs its own branch here, or it maps to INTRO.
	 */
	public static SequenceType getSequenceType(int value) {
		// The ids are distinct, so the order of the checks has no effect. For example, 15 reaches
		// MARKETING_DIRECTOR only after the SPRINTS and CLUB_SHOP checks fail, and 17 returns
		// CLUB_SHOP.
		if(SequenceType.INTRO.getValue() == value) return SequenceType.INTRO;
		else if(SequenceType.DAILY_BONUS.getValue() == value) return SequenceType.DAILY_BONUS;
		else if(SequenceType.MATCHES.getValue() == value) return SequenceType.MATCHES;
		else if(SequenceType.LINEUP.getValue() == value) return SequenceType.LINEUP;
		else if(SequenceType.BANK.getValue() == value) return SequenceType.BANK;
		else if(SequenceType.TOURNAMENT.getValue() == value) return SequenceType.TOURNAMENT;
		else if(SequenceType.FREE_AGENTS.getValue() == value) return SequenceType.FREE_AGENTS;
		else if(SequenceType.IMPROVE_PLAYER.getValue() == value) return SequenceType.IMPROVE_PLAYER;
		else if(SequenceType.MISSIONS.getValue() == value) return SequenceType.MISSIONS;
		else if(SequenceType.TRAINING.getValue() == value) return SequenceType.TRAINING;
		else if(SequenceType.FANS.getValue() == value) return SequenceType.FANS;
		else if(SequenceType.HEAD_COACH.getValue() == value) return SequenceType.HEAD_COACH;
		else if(SequenceType.SHOP.getValue() == value) return SequenceType.SHOP;
		else if(SequenceType.LEAGUE.getValue() == value) return SequenceType.LEAGUE;
		else if(SequenceType.SPRINTS.getValue() == value) return SequenceType.SPRINTS;
		else if(SequenceType.CLUB_SHOP.getValue() == value) return SequenceType.CLUB_SHOP;
		else if(SequenceType.MARKETING_DIRECTOR.getValue() == value) return SequenceType.MARKETING_DIRECTOR;
		else return SequenceType.INTRO;
	}

	/**
	 * For every listed id v, getSequenceType(v).getValue() returns v again.
	 */
	public int getValue()
	{
		return value;
	}
}
