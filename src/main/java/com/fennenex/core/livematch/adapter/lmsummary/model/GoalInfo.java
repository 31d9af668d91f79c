package com.fennenex.core.livematch.adapter.lmsummary.model;

/**
 * A goal as the summary page lists it: which side scored, the score after it, and its text.
 */
public class GoalInfo {
    private boolean isHomeGoal;
    private int homeScore;
    private int awayScore;
    private String message;

    public boolean isHomeGoal() {
        return isHomeGoal;
    }

    public void setIsHomeGoal(boolean isHomeGoal) {
        this.isHomeGoal = isHomeGoal;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
