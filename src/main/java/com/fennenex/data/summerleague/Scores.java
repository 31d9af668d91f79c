package com.fennenex.data.summerleague;

import java.util.Date;

/**
 * One game day of the summer league calendar: its game number, round, start time and whether the
 * user's team plays it.
 */
public class Scores {
    private int game;
    private int round;
    private long game_mktime;
    private boolean plays;

    public Scores(int game, int round, long game_mktime, boolean plays) {
        this.game = game;
        this.round = round;
        this.game_mktime = game_mktime;
        this.plays = plays;
    }

    public int getGame() {
        return game;
    }

    public int getRound() {
        return round;
    }

    /** The start time, in seconds. */
    public long getGame_mktime() {
        return game_mktime;
    }

    public Date getGame_date_time() {
        return new Date(game_mktime * 1000);
    }

    public boolean isPlays() {
        return plays;
    }
}
