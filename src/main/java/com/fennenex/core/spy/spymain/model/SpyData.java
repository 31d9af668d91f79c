/*
 * Serializable spy-screen data filled by Gson: report costs in cash and coins, the coin cost to
 * skip the wait, whether the first report is free, the last report, and a countdown in seconds.
 * The countdown is stored as received, and the elapsed time is subtracted when it is read.
 */
package com.fennenex.core.spy.spymain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpyData implements Serializable {
	private static final long serialVersionUID = -2099207364724266395L;

    @Expose
    @SerializedName("countdown")
    private int countdown;

    @Expose
    @SerializedName("cash")
    private int cash;

    @Expose
    @SerializedName("coins")
    private int coins;

    @Expose
    @SerializedName("skip")
    private int skipCoins;

    @Expose
    @SerializedName("is_first_free")
    private boolean isFirstFree;

    @Expose
    @SerializedName("report")
    private Report report;

    /**
     * Construction time in milliseconds; it has no Gson annotations, so it is never read from or
     * written to JSON.
     */
    private long lastUpdated;

    public SpyData() {
        // Gson uses this no-arg constructor when parsing, so the timestamp marks when the data was
        // received.
        lastUpdated = System.currentTimeMillis();
    }

    public int getCountdown() {
        // Whole seconds since construction, rounded down by integer division.
        long secsDiff = (System.currentTimeMillis() - lastUpdated) / 1000L;
        final int countdownUpdated = (int) (countdown - secsDiff);
        // Clamped at zero, e.g. countdown 300 and 125.9 s elapsed gives 300 - 125 = 175, while 320
        // s elapsed gives 0.
        return countdownUpdated >= 0 ? countdownUpdated : 0;
    }

    public int getCash() {
        return cash;
    }

    public int getCoins() {
        return coins;
    }

    public int getSkipCoins() {
        return skipCoins;
    }

    public boolean isFirstFree() {
        return isFirstFree;
    }

    public Report getReport() {
        return report;
    }

    /**
     * Only the stored value changes and lastUpdated is left as it was, so getCountdown still
     * subtracts the time since construction.
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setReport(Report report) {
        this.report = report;
    }
}
