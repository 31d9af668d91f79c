/*
 * Gson-mapped in-app purchase data holding one double, read from the JSON key "beneficio". When
 * the key is absent it stays 0.0.
 */
package com.fennenex.billing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InAPPPurchasesEntity implements Serializable {

    private static final long serialVersionUID = -8042555571834330396L;

    @Expose
    @SerializedName("beneficio")
    private double benefit;


    public double getBenefit() {
        return benefit;
    }
}
