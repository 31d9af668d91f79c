/*
 * Gson-mapped server response whose in-app purchase section is read from the JSON key
 * "InAPPPurchases". It is Java-serializable with a fixed version id.
 */
package com.fennenex.billing.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillingResponseEntity extends ServerResponse implements Serializable {

    private static final long serialVersionUID = 3743861487972321763L;

    @Expose
    @SerializedName("InAPPPurchases")
    private InAPPPurchasesEntity inAPPPurchasesEntity;


    public InAPPPurchasesEntity getInAPPPurchasesEntity() {
        return inAPPPurchasesEntity;
    }
}
