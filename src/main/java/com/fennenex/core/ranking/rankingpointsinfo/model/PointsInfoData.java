package com.fennenex.core.ranking.rankingpointsinfo.model;

/**
 * One way of earning ranking points: what the manager does and the points it gives.
 */
public class PointsInfoData {
    private final String title;
    private final int points;

    public PointsInfoData(String title, int points) {
        this.title = title;
        this.points = points;
    }

    public String getTitle() {
        return title;
    }

    public int getPoints() {
        return points;
    }
}
