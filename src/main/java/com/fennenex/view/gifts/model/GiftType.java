/*
 * Gift kinds with numeric ids; Gson's SerializedName maps the JSON strings "-1", "1" and so on to
 * constants.
 */
package com.fennenex.view.gifts.model;

import com.google.gson.annotations.SerializedName;

public enum GiftType {
    @SerializedName("-1")
    UNKNOWN(-1),
    @SerializedName("1")
    COINS(1),
    @SerializedName("2")
    CASH(2),
    @SerializedName("4")
    EQUIPMENT(4),
    @SerializedName("8")
    REAL_GIFT(8),
    @SerializedName("9")
    PLAYER(9),
    @SerializedName("10")
    LICENSE(10),
    @SerializedName("11")
    RANDOM_PLAYER(11),
    @SerializedName("16")
    RENEWAL_DAYS(16),
    @SerializedName("17")
    RENEWAL_PLAYER(17);

    private final int value;

    GiftType(int id) {
        value = id;
    }

    /**
     * Linear scan over the constants; an id with no match, such as 3, yields UNKNOWN.
     */
    public static GiftType getGiftType(int id) {
        for (GiftType giftType : GiftType.values()) {
            if (giftType.getId() == id) return giftType;
        }
        return UNKNOWN;
    }

    public int getId() {
        return value;
    }
}
