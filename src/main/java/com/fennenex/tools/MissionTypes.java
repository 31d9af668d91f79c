package com.fennenex.tools;

/**
 * Kind of mission: a general one or one of a tournament.
 */
public enum MissionTypes {
	TYPE_NORMAL,
	TYPE_TOURNAMENT
}
