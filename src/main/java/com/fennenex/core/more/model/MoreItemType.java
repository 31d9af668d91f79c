/*
 * Defines the fixed set of item kinds as enum constants.
 */
package com.fennenex.core.more.model;

public enum MoreItemType
{
    LEADERBOARD,TEAM_FILE, FANTASY_POINTS, FANS, MY_ACCOUNT, MESSAGES, NEWSPAPER, SETTINGS, HELP, SUPPORT, ACHIEVEMENTS, FANS_XP
}
