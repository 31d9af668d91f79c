/*
 * Enum of the places where a rewarded video can be offered. Each constant holds a string id that
 * its Gson @SerializedName repeats, so a JSON value and getVideoLocation resolve to the same
 * constant. UNKNOWN has no annotation and is the fallback for lookups. IMPROVE_PLAYER's id is
 * "level_up_player", so lookups must use the id rather than the constant name.
 */
package com.fennenex.ads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum VideoLocation {

    UNKNOWN("unknown"),

    @Expose @SerializedName("free_coins") FREE_COINS("free_coins"),
    @Expose @SerializedName("free_coins_home_button") FREE_COINS_HOME_BUTTON("free_coins_home_button"),
    @Expose @SerializedName("daily_bonus") DAILY_BONUS("daily_bonus"),
    @Expose @SerializedName("level_up_player") IMPROVE_PLAYER("level_up_player"),
    @Expose @SerializedName("energy") ENERGY("energy"),
    @Expose @SerializedName("free_energy") FREE_ENERGY("free_energy"),
    @Expose @SerializedName("free_cash") FREE_CASH("free_cash"),
    @Expose @SerializedName("low_energy") LOW_ENERGY("low_energy"),
    @Expose @SerializedName("not_enough_energy") NOT_ENOUGH_ENERGY("not_enough_energy"),
    @Expose @SerializedName("jobs") JOBS("jobs"),
    @Expose @SerializedName("jobs_accel") JOBS_ACCEL("jobs_accel"),
    @Expose @SerializedName("tournaments") TOURNAMENTS("tournaments"),
    @Expose @SerializedName("level_up") LEVEL_UP("level_up"),
    @Expose @SerializedName("matches") MATCHES("matches"),
    @Expose @SerializedName("free_tickets") FREE_TICKETS("free_tickets"),
    @Expose @SerializedName("draft") DRAFT("draft"),
    @Expose @SerializedName("summer_booster") SUMMER_BOOSTER("summer_booster");

    private final String value;

    VideoLocation(String value) {
        this.value = value;
    }

    /**
     * Compares the input with each id, case-sensitively; null or unlisted input such as
     * "FREE_COINS" returns UNKNOWN.
     */
    public static VideoLocation getVideoLocation(String id) {
        for (VideoLocation location : values()) {
            if (location.getId().equals(id)) {
                return location;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return this.value;
    }

}
