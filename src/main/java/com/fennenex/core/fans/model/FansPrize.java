package com.fennenex.core.fans.model;

import com.fennenex.data.Equipment;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One prize tier of the fans prizes: reached at fan_count fans, collected once. The percentage
 * toward the tier is worked out by the prizes list from the user's fans count.
 */
public class FansPrize {

    @Expose
    @SerializedName("fan_count")
    private int fanCount;

    @Expose
    @SerializedName("collected")
    private boolean collected;

    @Expose
    @SerializedName("reward")
    private Reward reward;

    private transient int percentage;

    public int getFanCount() {
        return fanCount;
    }

    public boolean isCollected() {
        return collected;
    }

    public Reward getReward() {
        return reward;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /**
     * What the tier gives: coins or cash (quantity), or an equipment item (data).
     */
    public static class Reward {
        @Expose
        @SerializedName("tipo")
        private GiftType type;

        @Expose
        @SerializedName("cantidad")
        private long quantity;

        @Expose
        @SerializedName("datos")
        private Equipment data;

        public GiftType getType() {
            return type;
        }

        public long getQuantity() {
            return quantity;
        }

        public Equipment getData() {
            return data;
        }
    }
}
