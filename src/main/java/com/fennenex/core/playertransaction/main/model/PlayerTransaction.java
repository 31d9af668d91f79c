/*
 * Holds one player's negotiation state as parsed from the server, on top of the footballer data it
 * extends. From that state it derives the live countdown, the point thresholds and the maximum
 * discount.
 */
package com.fennenex.core.playertransaction.main.model;

import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerTransaction extends Footballer implements Serializable{

    private static final long serialVersionUID = -9077589036566262357L;

    /**
     * The server sends an int here. Only 1 reads as negotiating; any other value reads as not
     * negotiating.
     */
    @Expose @SerializedName("negotiation_enable") private int isNegotiating;
    @Expose @SerializedName("negotiation_countdown") private long negotiationCountdown;
    @Expose @SerializedName("negotiation_cost") private int negotiationCost;
    @Expose @SerializedName("negotiation_initial_points") private int negotiationInitialPoints;
    @Expose @SerializedName("negotiation_enabled_perc") private float negotiationEnabledPerc;
    @Expose @SerializedName("negotiation_max_perc") private float negotiationMaxPerc;
    @Expose @SerializedName("negotiation_info") private String negotiationInfo;

    public boolean isNegotiating() {
        return isNegotiating == 1;
    }

    public void setNegotiating(boolean isNegotiating) {
        this.isNegotiating = isNegotiating ? 1 : 0;
    }

    /**
     * Counts down from the server value using the inherited lastUpdate time. Example: 120 s sent
     * and 30.7 s since lastUpdate give an elapsed time of 30 and a result of 90. After 120 s or
     * more it returns 0, never a negative value.
     */
    public long getNegotiationCountdown() {
        long elapsedTime = (System.currentTimeMillis() - lastUpdate) / 1000;
        long negotiationCountdown = this.negotiationCountdown - elapsedTime;
        return  negotiationCountdown > 0 ? negotiationCountdown : 0;
    }

    /**
     * Converts the stored server value without subtracting any elapsed time.
     */
    public long getNegotiationCountdownMillis() {
        return negotiationCountdown * 1000;
    }

    public int getNegotiationCost() {
        return negotiationCost;
    }

    public void setNegotiationCost(int negotiationCost) {
        this.negotiationCost = negotiationCost;
    }

    public int getNegotiationInitialPoints() {
        return negotiationInitialPoints;
    }

    public float getNegotiationEnabledPerc() {
        return negotiationEnabledPerc;
    }

    public float getNegotiationMaxPerc() {
        return negotiationMaxPerc;
    }

    /**
     * Example: 200 initial points with an enabled perc of 0.8 give 200 × 0.2 = 40.
     */
    public float getPointsToSeeConditions(){
        float perc = 1 - negotiationEnabledPerc;
        return negotiationInitialPoints * perc;
    }

    public float getMaxNegotiationPoints(){
        float perc = 1 - negotiationMaxPerc;
        return negotiationInitialPoints * perc;
    }

    public String getNegotiationInfo() {
        return negotiationInfo;
    }

    /**
     * Example: an enabled perc of 0.8 and a max perc of 0.6 give 100 − 75 = 25. With an enabled
     * perc of 0, the float division yields infinity or NaN instead of throwing.
     */
    public float getMaxDiscount(){
        return 100 - ((negotiationMaxPerc * 100) / negotiationEnabledPerc);
    }
}
