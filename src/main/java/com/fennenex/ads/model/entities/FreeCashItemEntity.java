/*
 * One free-cash offer parsed from JSON: its source type, the cash amount, an integer promo flag
 * that is true only at 1, and an "orden" slot used for sorting.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class FreeCashItemEntity {

    //region Variables
    @Expose @SerializedName("nombre") private FreeCashType type;
    @Expose @SerializedName("cash") private int cash;
    @Expose @SerializedName("promo") private int isPromotion;
    @Expose @SerializedName("orden") private int position;
    //endregion

    //region Getters
    public FreeCashType getType() {
        return type;
    }

    public int getCash() {
        return cash;
    }

    public boolean isPromotion() {
        return isPromotion == 1;
    }

    public int getPosition() {
        return position;
    }
    //endregion

    public static class ItemPositionComparator implements Comparator<FreeCashItemEntity> {
        @Override
        public int compare(FreeCashItemEntity a, FreeCashItemEntity b)
        {
            // Sorts offers by ascending position, so comparing 3 with 1 gives a positive result
            // and puts 1 first. Equal positions compare as 0, so a stable sort such as
            // Collections.sort keeps their incoming order.
            return Integer.compare(a.getPosition(), b.getPosition());
        }
    }
}
