/*
 * Maps each Tapjoy event to the string id it is matched by. Gson reads and writes the annotated
 * constants by those same strings through @SerializedName.
 */
package com.fennenex.busevents.tapjoy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum TapjoyEvent {

    UNKNOWN("unknown"),
    @Expose
    @SerializedName("level_up")
    LEVEL_UP("level_up"),
    @Expose
    @SerializedName("player_won_match")
    EVENT_PLAYER_WON_MATCH("player_won_match"),
    @Expose
    @SerializedName("offerwall_allfm_android")
    OFFERWALL_COINS("offerwall_allfm_android"),
    @Expose
    @SerializedName("offerwall_cash_fmf")
    OFFERWALL_CASH("offerwall_cash_fmf");

    private final String value;

    TapjoyEvent(String value) {
        this.value = value;
    }

    /**
     * Scans values() in order, comparing ids. Because every id is a non-null literal, a null or
     * unmatched id yields UNKNOWN. For example, "level_up" gives LEVEL_UP, while "foo" gives
     * UNKNOWN.
     */
    public static TapjoyEvent getAdAction(String id){
        for (TapjoyEvent tapjoyEvent : values()) {
            if (tapjoyEvent.getId().equals(id)) {
                return tapjoyEvent;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return value;
    }
}
