/*
 * Serializable bus event that carries no data. Only its type tells receivers what happened, and it
 * has a fixed version id.
 */
package com.fennenex.busevents.topplayers;

import java.io.Serializable;

public class OnPlayerTransactionCloseNegotiation implements Serializable {

    private static final long serialVersionUID = 8907645558451656791L;

    public OnPlayerTransactionCloseNegotiation() {
    }
}
