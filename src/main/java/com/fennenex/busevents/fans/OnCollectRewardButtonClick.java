/*
 * Carries a fan count as an int; no range is checked here.
 */
package com.fennenex.busevents.fans;

public class OnCollectRewardButtonClick {

    private final int fansSize;

    public OnCollectRewardButtonClick(int fansSize) {
        this.fansSize = fansSize;
    }

    public int getFansSize() {
        return fansSize;
    }
}
