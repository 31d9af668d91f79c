/*
 * One free-coins offer parsed from JSON: its source type, the coin amount, an integer promo flag
 * that counts only when it is 1, and an "orden" position used for sorting. The type field is read
 * by the FreeCoinsType adapter registered in AdsManagerSingleton.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class FreeCoinsItemEntity {

    //region Variables
    @Expose @SerializedName("nombre") private FreeCoinsType type;
    @Expose @SerializedName("coins") private int coins;
    @Expose @SerializedName("promo") private int isPromotion;
    @Expose @SerializedName("orden") private int position;
    //endregion

    //region Getters
    public FreeCoinsType getType() {
        return type;
    }

    public int getCoins() {
        return coins;
    }

    public boolean isPromotion() {
        return isPromotion == 1;
    }

    public int getPosition() {
        return position;
    }
    //endregion

    public static class ItemPositionComparator implements Comparator<FreeCoinsItemEntity> {
        @Override
        public int compare(FreeCoinsItemEntity a, FreeCoinsItemEntity b)
        {
            // Explicit three-way comparison by position, ascending: positions 2 and 5 give -1, and
            // equal positions give 0.
            if (a.getPosition() < b.getPosition()) {
                return -1;
            } else if (a.getPosition() > b.getPosition()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
