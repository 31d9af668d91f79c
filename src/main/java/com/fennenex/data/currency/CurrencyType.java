/*
 * Lists two currencies with ids 1 and 2; Gson reads the JSON strings "1" and "2" as these
 * constants, and getCurrencyType returns COINS for any id that matches neither.
 */
package com.fennenex.data.currency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum CurrencyType
{
    @SerializedName("1") @Expose COINS(1),
    @SerializedName("2") @Expose CASH(2);

    private final int value;

    CurrencyType(int value) {
        this.value = value;
    }

    public static CurrencyType getCurrencyType(int id) {
        for (CurrencyType currencyType : CurrencyType.values()) {
            if (currencyType.getId() == id)
                return currencyType;
        }
        return CurrencyType.COINS;
    }

    public int getId() {
        return value;
    }
}
