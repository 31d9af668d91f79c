/*
 * One free-energy offer parsed from JSON: its source type, the energy amount under "energia", an
 * integer promo flag that is true only when it is 1, and an "orden" position.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class FreeEnergyItemEntity {

    //region Variables
    @Expose @SerializedName("nombre") private FreeEnergyType type;
    @Expose @SerializedName("energia") private int energy;
    @Expose @SerializedName("promo") private int isPromotion;
    @Expose @SerializedName("orden") private int position;
    //endregion

    //region Getters
    public FreeEnergyType getType() {
        return type;
    }

    public int getEnergy() {
        return energy;
    }

    public boolean isPromotion() {
        return isPromotion == 1;
    }

    public int getPosition() {
        return position;
    }
    //endregion

    public static class ItemPositionComparator implements Comparator<FreeEnergyItemEntity> {
        @Override
        public int compare(FreeEnergyItemEntity a, FreeEnergyItemEntity b)
        {
            // Sorts by ascending position with Integer.compare, which avoids subtraction overflow;
            // positions 4 and 2 give a positive value, placing 2 first.
            return Integer.compare(a.getPosition(), b.getPosition());
        }
    }
}
